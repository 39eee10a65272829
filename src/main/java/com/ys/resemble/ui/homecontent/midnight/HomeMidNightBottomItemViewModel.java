package com.ys.resemble.ui.homecontent.midnight;

import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** The closing line at the end of the midnight page. */
public class HomeMidNightBottomItemViewModel extends MultiItemViewModel<HomeMidNightMultipleListViewModel> {
    public HomeMidNightBottomItemViewModel(HomeMidNightMultipleListViewModel viewModel, String type) {
        super(viewModel);
        multiType = type;
    }
}
