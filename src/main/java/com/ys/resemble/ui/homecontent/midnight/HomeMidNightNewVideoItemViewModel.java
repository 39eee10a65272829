package com.ys.resemble.ui.homecontent.midnight;

import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.VideoCardViewModel;

/** A video of a midnight new module row; a tap asks the page to open it. */
public class HomeMidNightNewVideoItemViewModel extends VideoCardViewModel<HomeMidNightMultipleListViewModel> {
    public HomeMidNightNewVideoItemViewModel(HomeMidNightMultipleListViewModel viewModel, RecommandVideosEntity entity) {
        super(viewModel, entity);
    }

    @Override
    protected void onClick() {
        viewModel.openVideoEvent.setValue(entity);
    }
}
