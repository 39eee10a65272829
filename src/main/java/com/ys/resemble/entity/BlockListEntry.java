package com.ys.resemble.entity;

import java.util.List;

/** A block of a home module: the topic it shows and the first videos of that topic. */
public class BlockListEntry {
    private int topic_id;
    private List<RecommandVideosEntity> vod_list;

    public int getTopic_id() {
        return topic_id;
    }

    public List<RecommandVideosEntity> getVod_list() {
        return vod_list;
    }
}
