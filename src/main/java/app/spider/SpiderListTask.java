/*
 * Runs a spider's filtered list query by reflection on a worker thread and reports back through
 * the spider's Handler. The seven stored arguments are passed in declaration order to list(String
 * x6, int). A non-empty JSON reply becomes a MediaListUnion delivered by MediaListCallbackTask
 * with kind 1. Any other outcome posts CallbackErrorTask with code 7.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaListUnion;

import response.ResponseCallback;

import java.lang.reflect.Method;

public final class SpiderListTask implements Runnable {
    public final SpiderModule spider;
    public final String category;
    public final String area;
    public final String year;
    public final String sort;
    public final String language;
    public final String letter;
    public final int page;
    public final ResponseCallback callback;


    @Override
    public final void run() {
        try {
            // The parameter types must match the spider's list signature exactly, with page as a
            // primitive int. A mismatch throws NoSuchMethodException and reaches the error path.
            Method m = spider.spiderClass.getMethod("list", String.class, String.class, String.class, String.class, String.class, String.class, int.class);
            m.setAccessible(true);
            // The argument order must match the lookup above: category, area, year, sort,
            // language, letter, page.
            String data = (String) m.invoke(spider.spiderInstance, category, area, year, sort, language, letter, page);
            // An empty or null reply skips parsing and takes the error post below.
            if (!TextUtils.isEmpty(data)){
                MediaListUnion entity = (new Gson()).fromJson(data, MediaListUnion.class);
                // List results use kind 1; search results use kind 2 of the same callback task.
                spider.handler.post(new MediaListCallbackTask(callback, entity, 1));
               return;
            }
        } catch(Exception e) {
            spider.logError("list()=> ", e);
        }
        // Reached on an empty reply or on any caught exception, so the callback still hears back
        // when the call fails.
        spider.handler.post(new CallbackErrorTask(callback, 7));
       return;
    }

    public SpiderListTask(SpiderModule spider, String category, String area, String year, String sort, String language, String letter, int page, ResponseCallback callback) {
        this.spider = spider;
        this.category = category;
        this.area = area;
        this.year = year;
        this.sort = sort;
        this.language = language;
        this.letter = letter;
        this.page = page;
        this.callback = callback;
    }
}
