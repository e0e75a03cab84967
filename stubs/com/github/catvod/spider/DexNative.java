// Stand-in for the native-loader holder of "v3" spider jars (none is to be had here): it hands out a
// DexClassLoader over the app's own code.
package com.github.catvod.spider;

import android.content.Context;

import dalvik.system.DexClassLoader;

public class DexNative {

    public static DexClassLoader getLoader(Object context) {
        Context app = (Context) context;
        return new DexClassLoader(app.getPackageCodePath(), app.getCodeCacheDir().getPath(), null, DexNative.class.getClassLoader());
    }
}
