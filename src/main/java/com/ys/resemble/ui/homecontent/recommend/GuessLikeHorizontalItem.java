package com.ys.resemble.ui.homecontent.recommend;

import com.ys.resemble.entity.HomeMultipleEntry;

/** 猜你喜欢 row: the module's videos in a grid. */
public class GuessLikeHorizontalItem extends VideosRowItem {
    public GuessLikeHorizontalItem(HomeRecommendMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel, entity, type);
    }
}
