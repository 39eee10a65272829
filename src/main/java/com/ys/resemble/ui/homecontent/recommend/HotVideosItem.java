package com.ys.resemble.ui.homecontent.recommend;

import com.ys.resemble.entity.HomeMultipleEntry;

/** 热门: the module's videos in a grid. */
public class HotVideosItem extends VideosRowItem {
    public HotVideosItem(HomeRecommendMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel, entity, type);
    }
}
