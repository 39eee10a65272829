package com.ys.resemble.ui.homecontent.recommend;

import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.VideoCardViewModel;

/** A video of a recommend module row; a tap asks the page to open it. */
public class VideoItem extends VideoCardViewModel<HomeRecommendMultipleListViewModel> {
    public final int moduleId;

    public VideoItem(HomeRecommendMultipleListViewModel viewModel, RecommandVideosEntity entity, int moduleId) {
        super(viewModel, entity);
        this.moduleId = moduleId;
    }

    @Override
    protected void onClick() {
        viewModel.videoClickEvent.setValue(entity);
    }
}
