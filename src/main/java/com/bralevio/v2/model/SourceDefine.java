/*
 * Source entry from config.json, looked up by key in SourceManager.
 */
package com.bralevio.v2.model;

public class SourceDefine {
    public String key;
    // "spider" 或 "http"
    public String sourceType;
    public String spiderInitVersion;
}
