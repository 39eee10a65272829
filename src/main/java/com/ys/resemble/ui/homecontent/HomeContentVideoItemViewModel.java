package com.ys.resemble.ui.homecontent;

import com.ys.resemble.entity.RecommandVideosEntity;

/** A video of a module row on the module page; a tap asks the page to open it. */
public class HomeContentVideoItemViewModel extends VideoCardViewModel<HomeContentMultipleListViewModel> {
    public final int moduleId;

    public HomeContentVideoItemViewModel(HomeContentMultipleListViewModel viewModel, RecommandVideosEntity entity, int moduleId) {
        super(viewModel, entity);
        this.moduleId = moduleId;
    }

    @Override
    protected void onClick() {
        viewModel.itemClickEvent.setValue(entity);
    }
}
