package com.ys.resemble.entity;

/** The download proxy's answer to a new download: the stream id it gave it and its state. */
public class DownloadAddSuccessEntry {
    private String resource;
    private int status;

    public String getResource() {
        return resource;
    }

    public int getStatus() {
        return status;
    }
}
