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
        SpiderModule spiderModule = this.spider;
        String str = this.category;
        String str2 = this.area;
        String str3 = this.year;
        String str4 = this.sort;
        String str5 = this.language;
        String str6 = this.letter;
        int i = this.page;
        ResponseCallback responseCallback = this.callback;

        try {
            Method m = spiderModule.spiderClass.getMethod("list", String.class, String.class, String.class, String.class, String.class, String.class, int.class);
            m.setAccessible(true);
            String data = (String) m.invoke(spiderModule.spiderInstance, str, str2, str3, str4, str5, str6, i);
            if (!TextUtils.isEmpty(data)){
                MediaListUnion entity = (new Gson()).fromJson(data, MediaListUnion.class);
                spiderModule.handler.post(new MediaListCallbackTask(responseCallback, entity, 1));
               return;
            }
        } catch(Exception e) {
            spiderModule.logError("list()=> ", e);
        }
        spiderModule.handler.post(new CallbackErrorTask(responseCallback, 7));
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
