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
        SpiderModule spiderModule = this.spider;
        int i = this.page;
        String str = this.keyword;
        ResponseCallback responseCallback = this.callback;

        try {
            Method m =spiderModule.spiderClass.getMethod("search", int.class, String.class);
            m.setAccessible(true);
            String data = (String) m.invoke(spiderModule.spiderInstance, i, str);
            if (!TextUtils.isEmpty(data)){
               MediaListUnion entity = (new Gson()).fromJson(data, MediaListUnion.class);
               spiderModule.handler.post(new MediaListCallbackTask(responseCallback, entity, 2)) ;
               return;
            }
        } catch(Exception e) {
            spiderModule.logError ( "mediaSearch()=> ", e);
        }
        spiderModule.handler.post(new CallbackErrorTask(responseCallback, 16));
       return;
    }

    public SpiderSearchTask(SpiderModule spider, int page, String keyword, ResponseCallback callback) {
                this.spider = spider;
                this.page = page;
                this.keyword = keyword;
                this.callback = callback;
    }
}
