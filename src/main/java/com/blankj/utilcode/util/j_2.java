package com.blankj.utilcode.util;

import com.bralevio.v2.IApplication;

public class j_2 {

    // 应用 files 目录
    public static String a() {
        return IApplication.a.getFilesDir().getAbsolutePath();
    }
}
