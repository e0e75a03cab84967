/*
 * Turns clicks in the module list into requests and dialogs. Each of openMedia, play and openList
 * builds a ResponseCallback and sends it to a SpiderModule task on a new thread when spider()
 * returns a module, and otherwise to NetClient. Results appear through choose, and each pick leads
 * to the next step: a list pick opens that media's details, and an episode pick fetches a play url
 * for a video viewer.
 */
package androidx.camera.core.impl;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralevio.v2.adapter.ModuleRvAdapter;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaListUnion;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.bralevio.v2.model.SourceDefine;
import com.lib.net.NetClient;

import java.util.HashMap;
import java.util.List;

import app.spider.SpiderDetailTask;
import app.spider.SpiderListTask;
import app.spider.SpiderModule;
import response.ResponseCallback;
import source.SourceManager;

// 点击：媒体项、横幅项打开详情，可点击的标题打开第 1 页列表
public class ModuleItemClickListener implements ModuleRvAdapter.OnItemClickListener {

    public final MainModuleFragment fragment;

    public ModuleItemClickListener(MainModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ModuleRvAdapter adapter, View view, int position) {
        ModuleItemEntity item = adapter.getItem(position);
        // Type 1 rows hold several banner views, so the clicked media comes from the tag the
        // adapter set on the clicked view. Type 3 rows carry their media in data. Any other type
        // is taken as a clickable title.
        if (item.type == 1) {
            openMedia((MediaItemEntity) view.getTag());
        } else if (item.type == 3) {
            openMedia(item.data);
        } else {
            openList(item.text);
        }
    }

    // 数据源为 Spider 且支持该方法时返回它，否则走 HTTP
    public SpiderModule spider(String method) {
        // Returns null when the key is not in the config, when the source type is not spider, or
        // when the module lacks the method. A null result sends every caller down the HTTP path.
        SourceDefine define = SourceManager.getSourceDefine(fragment.source);
        if (define != null && "spider".equals(define.sourceType) && SpiderModule.getInstance(fragment.source).supports(method)) {
            return SpiderModule.getInstance(fragment.source);
        }
        return null;
    }

    /**
     * Every request carries the current source, and passing source as name would overwrite it.
     */
    public HashMap<String, String> params(String name, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", fragment.source);
        params.put(name, value);
        return params;
    }

    public void openMedia(MediaItemEntity media) {
        ResponseCallback callback = new ResponseCallback<MediaDetailEntity>(fragment.activity, MediaDetailEntity.class) {
            @Override
            public void onResult(Object obj) {
                MediaDetailEntity detail = (MediaDetailEntity) obj;
                choose(detail.title, detail.list, episode -> play(episode));
            }
        };
        SpiderModule module = spider("details");
        if (module != null) {
            // Spider tasks take a trailing kind, which is 0 here for details and 1 in play.
            new Thread(new SpiderDetailTask(module, media.id, callback, 0)).start();
        } else {
            NetClient.request("/itv/video/detail", params("id", media.id), callback);
        }
    }

    public void play(MediaItemEntity episode) {
        ResponseCallback callback = new ResponseCallback<MediaPlayEntity>(fragment.activity, MediaPlayEntity.class) {
            @Override
            public void onResult(Object obj) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(((MediaPlayEntity) obj).url), "video/*");
                fragment.activity.startActivity(intent);
            }
        };
        SpiderModule module = spider("play");
        if (module != null) {
            new Thread(new SpiderDetailTask(module, episode.id, callback, 1)).start();
        } else {
            NetClient.request("/itv/video/play", params("id", episode.id), callback);
        }
    }

    public void openList(String title) {
        ResponseCallback callback = new ResponseCallback<MediaListUnion>(fragment.activity, MediaListUnion.class) {
            @Override
            public void onResult(Object obj) {
                choose(title, ((MediaListUnion) obj).list, media -> openMedia(media));
            }
        };
        // The clicked title only labels the dialog. Both paths ask for page 1, and the spider task
        // also gets six empty string arguments.
        SpiderModule module = spider("list");
        if (module != null) {
            new Thread(new SpiderListTask(module, "", "", "", "", "", "", 1, callback)).start();
        } else {
            NetClient.request("/itv/video/list", params("page", "1"), callback);
        }
    }

    public interface Choice {
        void onChoose(MediaItemEntity item);
    }

    public void choose(String title, List<MediaItemEntity> items, Choice choice) {
        // Titles keep the order of items, so the index the dialog passes back as which selects the
        // same item. An empty list gives a dialog with only its title.
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        new AlertDialog.Builder(fragment.activity).setTitle(title)
                .setItems(titles, (dialog, which) -> choice.onChoose(items.get(which))).show();
    }
}
