package com.blankj.utilcode.util;

import android.content.res.Resources;

public class f_2 {

    // dp 转 px
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
