package com.ys.resemble.entity;

/** A parse service's answer: code 200 with the playable url. */
public class VideoUrlEntry {
    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
