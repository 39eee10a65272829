package com.ys.resemble.ui.homecontent.midnight;

import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** The picture header at the top of the midnight page. */
public class HomeMidNightTypeItemViewModel extends MultiItemViewModel<HomeMidNightMultipleListViewModel> {
    public HomeMidNightTypeItemViewModel(HomeMidNightMultipleListViewModel viewModel, String type) {
        super(viewModel);
        multiType = type;
    }
}
