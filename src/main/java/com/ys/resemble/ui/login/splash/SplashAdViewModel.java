package com.ys.resemble.ui.login.splash;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashAdActivity, which binds nothing of its own. */
public class SplashAdViewModel extends BaseViewModel<AppRepository> {
    public SplashAdViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
