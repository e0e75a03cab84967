/*
 * Background job that calls one keyed method on a loaded spider by reflection (details, play or
 * module), parses its JSON reply with Gson, and posts a result task or an error task to the
 * spider's Handler. The kind field picks the method, and key is the id that is passed through.
 * Success posts the typed callback task and returns early. An empty reply or any caught exception
 * falls through to a CallbackErrorTask, so each run posts one task.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.MediaSeriesEntity;

import response.ResponseCallback;
import server.LocalServer;
import server.PortHelper;

import java.lang.reflect.Method;

public final class SpiderDetailTask implements Runnable {
    /**
     * 0 selects details, 1 selects play, and any other value selects module.
     */
    public final int kind;
    public final SpiderModule spider;
    public final String key;
    public final ResponseCallback callback;


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String mediaId = this.key;

                try {
                    // For sources that PortHelper flags, the id is prefixed with the local server
                    // port. For example, key abc with port 8080 becomes port:8080|abc.
                    if(PortHelper.needsPort(spider.key))
                    {
                        mediaId = "port:"+LocalServer.port+"|"+key;
                    }
                    // getMethod finds only public methods; if details is absent, the exception
                    // ends in error code 4.
                    Method m = spider.spiderClass.getMethod("details", String.class);
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance, mediaId);
                    // A null or empty reply counts as a failure and falls through to the error
                    // post.
                    if(!TextUtils.isEmpty(data)){
                        MediaDetailEntity entity = (new Gson()).fromJson(data, MediaDetailEntity.class);
                        spider.handler.post(new MediaDetailCallbackTask(callback,entity,1));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError("mediaDetails()=> ", e);
                }
                // The error code is specific to the method: details 4, play 10, module 8.
                spider.handler.post(new CallbackErrorTask(callback, 4));
                return;
            case 1:
                String episodeId = this.key;
                try {
                    if(PortHelper.needsPort(spider.key))
                    {
                        episodeId = "port:"+LocalServer.port+"|"+key;
                    }
                    Method m = spider.spiderClass.getMethod("play", String.class);
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance, episodeId);
                    if(!TextUtils.isEmpty(data)){
                        MediaPlayEntity result = (new Gson()).fromJson(data, MediaPlayEntity.class);
                        // Play results go through MediaPlayCallbackTask with kind 1.
                        spider.handler.post(new MediaPlayCallbackTask(callback,result,1));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError("play()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 10));
                return;
            // module gets the raw key, without the port prefix that details and play may add.
            default:
                try {
                    Method m = spider.spiderClass.getMethod("module", String.class);
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance, key);
                    if(!TextUtils.isEmpty(data)){
                        MediaSeriesEntity result = (new Gson()).fromJson(data, MediaSeriesEntity.class);
                        // Module results use series kind 2, which sets them apart from the other
                        // series sources.
                        spider.handler.post(new MediaSeriesCallbackTask(callback,result,2));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError("moduleModule()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 8));
                return;
        }
    }

    public SpiderDetailTask(SpiderModule spider, String key, ResponseCallback callback, int kind) {
        this.kind = kind;
        this.spider = spider;
        this.key = key;
        this.callback = callback;
    }
}
