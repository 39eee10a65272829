package com.ys.resemble.ui.homecontent;

import com.ys.resemble.entity.RecommandVideosEntity;

/** A video of the banner page's list; a tap goes through the list's itemClickCommand. */
public class HomeContentItemViewModel extends VideoCardViewModel<HomeContentListViewModel> {
    public HomeContentItemViewModel(HomeContentListViewModel viewModel, RecommandVideosEntity entity) {
        super(viewModel, entity);
    }

    @Override
    protected void onClick() {
        viewModel.itemClickCommand.execute(this);
    }
}
