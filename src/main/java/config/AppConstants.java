package config;

public class AppConstants {
    // 当前使用的 API 地址下标
    public static int route = 0;
}
