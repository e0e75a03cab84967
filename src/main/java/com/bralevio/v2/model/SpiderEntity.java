package com.bralevio.v2.model;

public class SpiderEntity {
    // 传给 module.jar 的 Init
    public String config;
    // 默认的 Spider 初始化方式："v3"、"v2"，其余为默认
    public String trdInitType;
}
