/*
 * Background job that calls one no-argument method on a spider by reflection and returns the
 * parsed JSON through the spider's Handler. kind selects the method: 0 teleplay, 1 movie, 2
 * trdLogin, 3 fun, 4 filter, 5 banner, and any other value cartoon. Every branch has the same
 * shape. Success posts a typed callback task and returns. An empty reply or a caught exception
 * posts a CallbackErrorTask with a per-method code, so a run posts one task.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaSeriesEntity;
import com.bralevio.v2.model.SeriesItemEntity;
import com.bralevio.v2.model.TrdLoginEntity;

import response.ResponseCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

public final class SpiderMethodTask implements Runnable {
    public final int kind;
    public final SpiderModule spider;
    public final ResponseCallback callback;


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    // getMethod with no parameter types matches only a public zero-argument
                    // teleplay; if it is missing, the exception leads to error 14.
                    Method m = spider.spiderClass.getMethod("teleplay");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if(!TextUtils.isEmpty(data)){
                        MediaSeriesEntity series = (new Gson()).fromJson(data, MediaSeriesEntity.class);
                        // The series kind differs per method (teleplay 4, movie 1, fun 3, cartoon
                        // 0); MediaSeriesCallbackTask sends every kind to onMediaSeries.
                        spider.handler.post(new MediaSeriesCallbackTask(callback, series, 4));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError( "moduleTeleplay()=> ", e);
                }
                // Error codes per method: teleplay 14, movie 6, trdLogin 15, fun 13, filter 9,
                // banner 11, cartoon 5.
                spider.handler.post(new CallbackErrorTask(callback, 14));
                return;
            case 1:
                try {
                    Method m = spider.spiderClass.getMethod("movie");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if(!TextUtils.isEmpty(data)){
                        MediaSeriesEntity series = (new Gson()).fromJson(data, MediaSeriesEntity.class);
                        spider.handler.post(new MediaSeriesCallbackTask(callback, series, 1));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError( "moduleMovie()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 6));
                return;
            case 2:
                try {
                    Method m = spider.spiderClass.getMethod("trdLogin");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if(!TextUtils.isEmpty(data)){
                        TrdLoginEntity result = (new Gson()).fromJson(data, TrdLoginEntity.class);
                        // The login result goes through TrdLoginCallbackTask, which takes no kind.
                        spider.handler.post(new androidx.camera.core.impl.TrdLoginCallbackTask(callback, result));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError( "trdLogin()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 15));
                return;
            case 3:
                try {
                    Method m = spider.spiderClass.getMethod("fun");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if(!TextUtils.isEmpty(data)){
                        MediaSeriesEntity series = (new Gson()).fromJson(data, MediaSeriesEntity.class);
                        spider.handler.post(new MediaSeriesCallbackTask(callback, series, 3));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError( "moduleFun()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 13));
                return;
            case 4:
                try {
                    Method m = spider.spiderClass.getMethod("filter");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if (!TextUtils.isEmpty(data)){
                        // filter returns a JSON array, so a TypeToken subclass supplies the
                        // generic List type Gson needs; a raw List would parse into untyped maps.
                        Type t = (new SeriesItemListToken(spider)).getType();
                        List<SeriesItemEntity> list = (new Gson()).fromJson(data, t);
                        // ListCallbackTask kind 1 carries series items from filter; kind 2 below
                        // carries media items from banner.
                        spider.handler.post(new ListCallbackTask(callback,list, 1));
                       return;
                    }
                } catch (Exception e) {
                    spider.logError( "moduleAlmost()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 9));
               return;
            case 5:
                try {
                    Method m = spider.spiderClass.getMethod("banner");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if(!TextUtils.isEmpty(data)){
                        // banner also parses an array, typed here as List<MediaItemEntity>.
                        Type t = (new MediaItemListToken(spider)).getType();
                        List<MediaItemEntity> list =  (new Gson()).fromJson(data, t);
                        spider.handler.post(new ListCallbackTask(callback, list, 2));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError( "banner()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 11));
                return;
            // The default case covers cartoon and any unexpected kind value.
            default:
                try {
                    Method m = spider.spiderClass.getMethod("cartoon");
                    m.setAccessible(true);
                    String data = (String) m.invoke(spider.spiderInstance);
                    if(!TextUtils.isEmpty(data)){
                        MediaSeriesEntity series = (new Gson()).fromJson(data, MediaSeriesEntity.class);
                        spider.handler.post(new MediaSeriesCallbackTask(callback, series, 0));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError( "moduleCartoon()=> ", e);
                }
                spider.handler.post(new CallbackErrorTask(callback, 5));
                return;
        }
    }

    public SpiderMethodTask(SpiderModule spider, ResponseCallback callback, int kind) {
        this.kind = kind;
        this.spider = spider;
        this.callback = callback;
    }
}
