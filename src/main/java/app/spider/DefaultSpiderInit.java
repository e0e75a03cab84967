/*
 * Loads the Init class through the module's class loader and calls its static init with the
 * application context by reflection. Any failure is only logged with the module name and key and
 * never reaches the caller.
 */
package app.spider;

import android.content.Context;

import com.bralevio.v2.IApplication;

import dalvik.system.DexClassLoader;

import log.Logger;

// 既不是 v2 也不是 v3 的 Spider 模块
public class DefaultSpiderInit {

    public static void init(String spiderKey, String name, DexClassLoader loader) {
        try {
            Class cls = loader.loadClass("com.github.catvod.spider.Init");
            cls.getMethod("init", Context.class).invoke(null, IApplication.instance);
            Logger.info("TTT", "[ " + name + "|" + spiderKey + " ] spiderInit()=> ok! ");
        } catch (Exception e) {
            Logger.error("TTT", "[ " + name + "|" + spiderKey + " ] spiderInit()=> " + e.getMessage());
        }
    }
}
