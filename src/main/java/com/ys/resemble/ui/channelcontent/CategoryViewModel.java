package com.ys.resemble.ui.channelcontent;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** The category tab's view model; its two pages have their own. */
public class CategoryViewModel extends BaseViewModel<AppRepository> {
    public CategoryViewModel(Application application, AppRepository model) {
        super(application, model);
    }
}
