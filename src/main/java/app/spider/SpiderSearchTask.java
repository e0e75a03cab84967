/*
 * Runs a spider's keyword search by reflection off the calling thread and posts the result or an
 * error to the spider's Handler. page comes first in the call, matching the search(int, String)
 * lookup. Success delivers a MediaListUnion through MediaListCallbackTask with kind 2, which sets
 * it apart from list results with kind 1. Failure posts error code 16.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaListUnion;

import response.ResponseCallback;

import java.lang.reflect.Method;

public final class SpiderSearchTask implements Runnable {
    public final SpiderModule spider;
    public final int page;
    public final String keyword;
    public final ResponseCallback callback;


    @Override
    public final void run() {
        try {
            // If the spider never loaded, spiderClass is null; the resulting NullPointerException
            // is caught and reported as error 16.
            Method m =spider.spiderClass.getMethod("search", int.class, String.class);
            m.setAccessible(true);
            String data = (String) m.invoke(spider.spiderInstance, page, keyword);
            if (!TextUtils.isEmpty(data)){
               MediaListUnion entity = (new Gson()).fromJson(data, MediaListUnion.class);
               spider.handler.post(new MediaListCallbackTask(callback, entity, 2)) ;
               return;
            }
        } catch(Exception e) {
            spider.logError ( "mediaSearch()=> ", e);
        }
        // Reached on an empty reply or a caught exception, so the caller still gets a response for
        // a failed search.
        spider.handler.post(new CallbackErrorTask(callback, 16));
       return;
    }

    public SpiderSearchTask(SpiderModule spider, int page, String keyword, ResponseCallback callback) {
                this.spider = spider;
                this.page = page;
                this.keyword = keyword;
                this.callback = callback;
    }
}
