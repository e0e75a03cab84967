/*
 * Holds the parsed config in a static instance and answers lookups against it: a source by key,
 * the spider settings, and the first source as the default.
 */
package source;

import android.content.res.Configuration;

import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SpiderEntity;

import java.util.ArrayList;
import java.util.List;

// assets/config.json：API 地址、Spider 配置与数据源
public class SourceManager {

    /**
     * Starts as an empty config, so lookups before a successful load find no sources.
     */
    public static SourceManager config = new SourceManager();

    public List<String> hosts = new ArrayList<>();
    public SpiderEntity spider;
    public List<SourceDefine> sources = new ArrayList<>();

    public static void load(String json) {
        config = new Gson().fromJson(json, SourceManager.class);
    }

    public static SourceDefine getSourceDefine(String key) {
        for (SourceDefine define : config.sources) {
            if (define.key.equals(key)) return define;
        }
        return null;
    }

    public static SpiderEntity getSpiderEntity() {
        // Callers get an empty SpiderEntity instead of null when the config has no spider block.
        return config.spider != null ? config.spider : new SpiderEntity();
    }

    public static String getDefaultSource() {
        return config.sources.get(0).key;
    }

    // 2 电视，1 其他
    public static int getUiMode() {
        // The mask drops the other uiMode bits, such as night mode, so only the device type is
        // compared.
        int type = IApplication.instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION ? 2 : 1;
    }
}
