package com.ys.resemble.ui.homecontent.more;

import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.VideoCardViewModel;

/** A video of a topic's "more" list; a tap opens it. */
public class VideoItemViewModel extends VideoCardViewModel<VideoMoreListViewModel> {
    public VideoItemViewModel(VideoMoreListViewModel viewModel, RecommandVideosEntity entity) {
        super(viewModel, entity);
    }

    @Override
    protected void onClick() {
        viewModel.onVideoClick(entity);
    }
}
