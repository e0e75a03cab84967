// Stand-in for module.jar's init class (the spider jar is not to be had here): it keeps the config
// the app hands it, which names where the sample catalogue is.
package com.bralevio.trd;

import android.content.Context;

public class Init {

    public static String config;
    public static String timeout;

    public static void init(Context context, String config, String timeout) {
        Init.config = config;
        Init.timeout = timeout;
    }
}
