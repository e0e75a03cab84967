package com.bralevio.v2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.PathUtils;
import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.ModuleItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;

import app.spider.SpiderLoader;
import app.spider.SpiderModule;
import source.SourceManager;
import stub.Backend;

// The start example, left out of the test run by its name:
//   mvn -B test -Dtest=AppLauncher -Dsource=itv -Dfilter=filter -DtypeId=
// It starts the backend stand-in, points the config at it, launches MainActivity on that tab and
// prints the rows the screen shows. The tests start the app through the same helpers.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static final String CATALOGUE = "stubs/catalogue.json";

    // the backend stand-in, a config in the shipped form pointing at it, and module.jar in place;
    // the spider sources "osp_demo" and "csp_demo" get the given source type
    public static Backend serve(String spiderType) throws Exception {
        Backend backend = new Backend(CATALOGUE);
        SourceManager.load("{\"hosts\": [\"" + backend.host() + "\"], \"spider\": {\"config\": \"" + CATALOGUE
                + "\", \"trdInitType\": \"v3\"}, \"sources\": [{\"key\": \"itv\", \"sourceType\": \"http\"}, {\"key\": \"osp_demo\", \"sourceType\": \""
                + spiderType + "\"}, {\"key\": \"csp_demo\", \"sourceType\": \"" + spiderType + "\"}]}");
        File module = new File(PathUtils.getInternalAppFilesPath() + "/module/module.jar");
        module.getParentFile().mkdirs();
        new JarOutputStream(new FileOutputStream(module)).close();
        SpiderLoader.instance = null;
        SpiderModule.spiderCache.clear();
        return backend;
    }

    // MainActivity as the launcher starts it (source null), or on one tab of one source
    public static ActivityController<MainActivity> launch(String source, String filter, String typeId) {
        Intent intent = new Intent();
        if (source != null) {
            MediaFilterEntity.FilterItemEntity tab = new MediaFilterEntity.FilterItemEntity();
            tab.filter = filter;
            tab.id = typeId;
            intent.putExtra("source", source).putExtra("tableEntity", tab);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    // runs the main looper until the loading is hidden and nothing more has come for a while
    public static void settle(AbstractActivity activity) throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = activity.loadingDialog != null && activity.loadingDialog.isShowing() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    public static MainModuleFragment fragment(MainActivity activity) {
        return (MainModuleFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    // each row: its type, then the banner's titles, the series title or the media title
    public static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        for (ModuleItemEntity item : fragment(activity).adapter.data) {
            String text = item.type == 2 ? item.text : item.type == 3 ? item.data.title : "";
            for (int i = 0; item.type == 1 && i < item.list.size(); i++) {
                text += (i > 0 ? ", " : "") + item.list.get(i).title;
            }
            rows.add(item.type + " " + text);
        }
        return rows;
    }

    @Test
    public void start() throws Exception {
        Backend backend = serve("spider");
        MainActivity activity = launch(System.getProperty("source", "itv"), System.getProperty("filter", "filter"),
                System.getProperty("typeId", "")).get();
        settle(activity);
        rows(activity).forEach(System.out::println);
        backend.stop();
    }
}
