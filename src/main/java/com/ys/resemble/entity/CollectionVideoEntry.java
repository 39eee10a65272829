package com.ys.resemble.entity;

/** The server's answer to collecting a video. */
public class CollectionVideoEntry {
    private int vod_id;
    private int type_pid;

    public int getVod_id() {
        return vod_id;
    }

    public int getType_pid() {
        return type_pid;
    }
}
