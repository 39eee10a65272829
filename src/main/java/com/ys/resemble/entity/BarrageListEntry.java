package com.ys.resemble.entity;

/** A barrage line of an episode: its text and the second of the episode it was sent at. */
public class BarrageListEntry {
    private String content;
    private int send_time;

    public String getContent() {
        return content;
    }

    public int getSend_time() {
        return send_time;
    }
}
