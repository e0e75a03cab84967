// Stand-in for the init class of other spider jars (none is to be had here): it keeps what the app's
// "v3" (application and loader on the Loader's instance), "v2" (application on get()) and default
// (init(Context)) init paths hand it.
package com.github.catvod.spider;

import android.app.Application;
import android.content.Context;

import dalvik.system.DexClassLoader;

public class Init {

    public static Context initContext;
    public Application application;
    public DexClassLoader loader;

    public static class Loader {
        public static final Init INSTANCE = new Init();
    }

    public static Init get() {
        return Loader.INSTANCE;
    }

    public static void init(Context context) {
        initContext = context;
    }

    public Context context() {
        return application;
    }

    public DexClassLoader loader() {
        return loader;
    }
}
