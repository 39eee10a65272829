package com.ys.resemble.ui.homecontent.midnight;

import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.VideoCardViewModel;

/** A video of a midnight hot module or category row; a tap asks the page to open it. */
public class HomeMidNightVideoItemViewModel extends VideoCardViewModel<HomeMidNightMultipleListViewModel> {
    public HomeMidNightVideoItemViewModel(HomeMidNightMultipleListViewModel viewModel, RecommandVideosEntity entity) {
        super(viewModel, entity);
    }

    @Override
    protected void onClick() {
        viewModel.openVideoEvent.setValue(entity);
    }
}
