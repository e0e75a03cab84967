/*
 * Compares the spider route with the HTTP route for "osp_demo", checks when a spider source falls
 * back to HTTP, and calls SpiderModule's tasks directly. tabs launches five tabs and collects
 * their rows, so a run under a "spider" backend can be compared with one under an "http" backend.
 * answer runs one task on its own thread and returns what the callback received once the main
 * looper runs.
 */
package com.bralevio.v2;

import static com.bralevio.v2.AppLauncher.launch;
import static com.bralevio.v2.AppLauncher.rows;
import static com.bralevio.v2.AppLauncher.serve;
import static com.bralevio.v2.AppLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.PathUtils;
import com.bralevio.trd.spider.DEMO;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaListUnion;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.TrdLoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.spider.SpiderDetailTask;
import app.spider.SpiderListTask;
import app.spider.SpiderLoader;
import app.spider.SpiderMethodTask;
import app.spider.SpiderModule;
import app.spider.SpiderSearchTask;
import response.ResponseCallback;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SpiderTest extends ServedApp {

    List<List<String>> tabs() throws Exception {
        List<List<String>> tabs = new ArrayList<>();
        for (String[] tab : new String[][]{{"filter", ""}, {"movie", ""}, {"fun", ""}, {"cartoon", ""}, {"module", "3"}}) {
            MainActivity activity = launch("osp_demo", tab[0], tab[1]).get();
            settle(activity);
            tabs.add(rows(activity));
        }
        return tabs;
    }

    @Test
    public void spiderTabsShowWhatTheHttpPathShows() throws Exception {
        List<List<String>> viaSpider = tabs();
        // No request is made at all, because under the "spider" backend the spider answers every
        // tab.
        assertEquals(List.of(), backend.requests);
        assertEquals(List.of("1 Red Harbour", "2 Shorts", "3 Little Fox", "3 Red Harbour"), viaSpider.get(4));

        backend.stop();
        backend = serve("http");
        assertEquals(viaSpider, tabs());
        // Over HTTP there are six requests: banner and filter for the filter tab, plus one module
        // request for each of the four other tabs.
        assertEquals(6, backend.requests.size());
    }

    @Test
    public void unsupportedOrUnloadableGoesHttpAndEmptyAnswerIsAnError() throws Exception {
        MainActivity teleplay = launch("osp_demo", "teleplay", "").get();
        settle(teleplay);
        // Even for a spider source, the teleplay tab goes to the backend, with an empty typeId.
        assertEquals(List.of("/itv/module/teleplay {source=osp_demo, typeId=}"), backend.requests);
        assertEquals(List.of("1 Red Harbour", "2 Series", "3 Red Harbour"), rows(teleplay));

        MainActivity none = launch("osp_demo", "module", "9").get();
        settle(none);
        // Module "9" has no series, so the spider's answer is empty. The count stays at the single
        // teleplay request because an empty answer counts as an error and does not lead to an HTTP
        // retry.
        assertEquals(1, backend.requests.size());
        assertFalse(none.loadingDialog.isShowing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());

        // The jar is deleted, and SpiderLoader.instance and the spider cache are both cleared. The
        // next launch must load the jar again, fails, and falls back to the backend.
        new File(PathUtils.getInternalAppFilesPath() + "/module/module.jar").delete();
        SpiderLoader.instance = null;
        SpiderModule.spiderCache.clear();
        MainActivity noJar = launch("osp_demo", "filter", "").get();
        settle(noJar);
        assertTrue(backend.requests.contains("/itv/module/filter {source=osp_demo}"));
        assertEquals(5, rows(noJar).size());
    }

    // what reaches the callback, only once the main looper runs
    static Object answer(Function<ResponseCallback, Runnable> task) throws Exception {
        // The result is kept in an array slot because the anonymous callback can't assign a local
        // variable.
        Object[] got = new Object[1];
        ResponseCallback callback = new ResponseCallback<Object>(RuntimeEnvironment.getApplication(), Object.class) {
            @Override
            public void onResult(Object obj) {
                got[0] = obj;
            }

            @Override
            public void onError(int code) {
                got[0] = code;
            }
        };
        // The task runs to its end on its own thread. Nothing may reach the callback before the
        // main looper is idled, which shows the answer is posted there.
        Thread thread = new Thread(task.apply(callback));
        thread.start();
        thread.join();
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the result object on success, or the Integer error code on failure.
        return got[0];
    }

    @Test
    public void directCallsAnswerOnTheMainThreadOrGiveTheirErrorCode() throws Exception {
        // The test expects "osp_demo" plays to go through the proxy on this port and "csp_demo"
        // plays to go direct.
        LocalServer.port = 9978;
        SpiderModule osp = SpiderModule.getInstance("osp_demo");
        SpiderModule csp = SpiderModule.getInstance("csp_demo");
        assertSame(osp, SpiderModule.getInstance("osp_demo"));
        assertEquals("csp_demo", ((DEMO) csp.spiderInstance).key);
        assertTrue(osp.supports("details"));
        assertFalse(csp.supports("list"));

        // The last SpiderDetailTask argument picks the answer: 0 gives a detail entity and 1 gives
        // a play entity. SpiderMethodTask with 2 gives a login entity.
        assertEquals("Red Harbour", ((MediaDetailEntity) answer(cb -> new SpiderDetailTask(osp, "d1", cb, 0))).title);
        assertEquals("http://localhost:9978/proxy?url=http%3A%2F%2Flocalhost%2Fmedia%2Fd1e1.mp4",
                ((MediaPlayEntity) answer(cb -> new SpiderDetailTask(osp, "d1e1", cb, 1))).url);
        assertEquals("http://localhost/media/c1e1.mp4", ((MediaPlayEntity) answer(cb -> new SpiderDetailTask(csp, "c1e1", cb, 1))).url);
        assertEquals(4, ((MediaListUnion) answer(cb -> new SpiderListTask(osp, "", "", "", "", "", "", 1, cb))).list.size());
        assertEquals("Little Fox", ((MediaListUnion) answer(cb -> new SpiderSearchTask(osp, 1, "Fox", cb))).list.get(0).title);
        assertEquals("http://localhost/login/osp_demo", ((TrdLoginEntity) answer(cb -> new SpiderMethodTask(osp, cb, 2))).url);

        // "itv" has no spider class: every call fails with its own code
        SpiderModule none = SpiderModule.getInstance("itv");
        // The codes follow the order of the five calls.
        assertEquals(List.of(4, 10, 7, 16, 15), List.of(answer(cb -> new SpiderDetailTask(none, "d1", cb, 0)),
                answer(cb -> new SpiderDetailTask(none, "d1e1", cb, 1)), answer(cb -> new SpiderListTask(none, "", "", "", "", "", "", 1, cb)),
                answer(cb -> new SpiderSearchTask(none, 1, "Fox", cb)), answer(cb -> new SpiderMethodTask(none, cb, 2))));
    }
}
