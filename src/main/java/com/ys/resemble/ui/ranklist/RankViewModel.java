package com.ys.resemble.ui.ranklist;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** The fixed rank screen's view model; its pages have their own. */
public class RankViewModel extends BaseViewModel<AppRepository> {
    public RankViewModel(Application application, AppRepository model) {
        super(application, model);
    }
}
