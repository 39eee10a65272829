package com.ys.resemble.entity;

import java.util.List;

/** A special of the specials list; its detail also carries its videos. */
public class SpecialList extends SpecialListEnntry {
    private List<RecommandVideosEntity> vod_list;

    public List<RecommandVideosEntity> getVod_list() {
        return vod_list;
    }
}
