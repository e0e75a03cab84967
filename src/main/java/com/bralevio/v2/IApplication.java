/*
 * Keeps the running application in a static field for code that has no context, then loads the
 * sources from the config.json asset. If reading or parsing fails, the error is logged and
 * SourceManager keeps its empty default config.
 */
package com.bralevio.v2;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lib.net.NetClient;

import java.io.InputStream;

import log.Logger;
import source.SourceManager;

public class IApplication extends Application {

    public static IApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        try (InputStream in = getAssets().open("config.json")) {
            SourceManager.load(new String(NetClient.readBytes(in), "UTF-8"));
        } catch (Exception e) {
            Logger.error("IApplication", "config.json=> " + e.getMessage());
        }
    }
}
