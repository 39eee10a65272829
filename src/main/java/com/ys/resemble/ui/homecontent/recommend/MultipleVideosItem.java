package com.ys.resemble.ui.homecontent.recommend;

import com.ys.resemble.entity.HomeMultipleEntry;

/** 多个专题: the module's videos in a grid. */
public class MultipleVideosItem extends VideosRowItem {
    public MultipleVideosItem(HomeRecommendMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel, entity, type);
    }
}
