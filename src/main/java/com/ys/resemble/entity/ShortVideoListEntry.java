/*
 * Describes one short clip. play_url and pic_url belong to the clip itself, and vod_id, vod_pic
 * and vod_name to the full video it comes from. describe and click_count serve the listing. All
 * its fields are ints and Strings, which fits its use as Serializable.
 */
package com.ys.resemble.entity;

import java.io.Serializable;

/** A short commentary clip of a video; lists of them travel in Intent extras. */
public class ShortVideoListEntry implements Serializable {
    private int id;
    /**
     * vod_id links the clip to its full video and is separate from the clip's own id.
     */
    private int vod_id;
    private String play_url;
    private String pic_url;
    private String vod_pic;
    private String vod_name;
    private String describe;
    private String vod_douban_score;
    private int click_count;

    public int getId() {
        return id;
    }

    public int getVod_id() {
        return vod_id;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public String getVod_name() {
        return vod_name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getVod_douban_score() {
        return vod_douban_score;
    }

    public int getClick_count() {
        return click_count;
    }
}
