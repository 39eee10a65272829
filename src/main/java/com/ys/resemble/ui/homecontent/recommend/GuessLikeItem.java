package com.ys.resemble.ui.homecontent.recommend;

import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.VideoCardViewModel;

/** A card of the guess-like feed, half the page wide; a tap asks the page to open it. */
public class GuessLikeItem extends VideoCardViewModel<HomeRecommendMultipleListViewModel> {
    public GuessLikeItem(HomeRecommendMultipleListViewModel viewModel, RecommandVideosEntity entity, String type) {
        super(viewModel, entity);
        multiType = type;
    }

    @Override
    protected void onClick() {
        viewModel.videoClickEvent.setValue(entity);
    }
}
