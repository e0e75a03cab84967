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
    public final int kind;
    public final SpiderModule spider;
    public final String key;
    public final ResponseCallback callback;


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SpiderModule spiderModule = this.spider;
                String str = this.key;
                ResponseCallback responseCallback = this.callback;

                try {
                    if(PortHelper.needsPort(spiderModule.key))
                    {
                        str = "port:"+LocalServer.port+"|"+key;
                    }
                    Method m = spiderModule.spiderClass.getMethod("details", String.class);
                    m.setAccessible(true);
                    String data = (String) m.invoke(spiderModule.spiderInstance, str);
                    if(!TextUtils.isEmpty(data)){
                        MediaDetailEntity entity = (new Gson()).fromJson(data, MediaDetailEntity.class);
                        spiderModule.handler.post(new MediaDetailCallbackTask(responseCallback,entity,1));
                        return;
                    }
                } catch (Exception e) {
                    spiderModule.logError("mediaDetails()=> ", e);
                }
                spiderModule.handler.post(new CallbackErrorTask(callback, 4));
                return;
            case 1:
                SpiderModule spiderModule2 = this.spider;
                String str2 = this.key;
                ResponseCallback responseCallback2 = this.callback;
                try {
                    if(PortHelper.needsPort(spiderModule2.key))
                    {
                        str2 = "port:"+LocalServer.port+"|"+key;
                    }
                    Method m = spiderModule2.spiderClass.getMethod("play", String.class);
                    m.setAccessible(true);
                    String data = (String) m.invoke(spiderModule2.spiderInstance, str2);
                    if(!TextUtils.isEmpty(data)){
                        MediaPlayEntity result = (new Gson()).fromJson(data, MediaPlayEntity.class);
                        spiderModule2.handler.post(new MediaPlayCallbackTask(responseCallback2,result,1));
                        return;
                    }
                } catch (Exception e) {
                    spiderModule2.logError("play()=> ", e);
                }
                spiderModule2.handler.post(new CallbackErrorTask(callback, 10));
                return;
            default:
                SpiderModule spiderModule3 = this.spider;
                String str3 = this.key;
                ResponseCallback responseCallback3 = this.callback;
                try {
                    Method m = spiderModule3.spiderClass.getMethod("module", String.class);
                    m.setAccessible(true);
                    String data = (String) m.invoke(spiderModule3.spiderInstance, str3);
                    if(!TextUtils.isEmpty(data)){
                        MediaSeriesEntity result = (new Gson()).fromJson(data, MediaSeriesEntity.class);
                        spiderModule3.handler.post(new MediaSeriesCallbackTask(responseCallback3,result,2));
                        return;
                    }
                } catch (Exception e) {
                    spiderModule3.logError("moduleModule()=> ", e);
                }
                spiderModule3.handler.post(new CallbackErrorTask(callback, 8));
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
