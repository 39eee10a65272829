package com.ys.resemble.ui.smallvideo;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** The short-video home holds no state of its own: its tabs have their own view models. */
public class MainSmallVideoViewModel extends BaseViewModel<AppRepository> {
    public MainSmallVideoViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
