package com.ys.resemble.ui.login.splash;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashADSetFullActivity, which binds nothing of its own. */
public class SplashAdSetFullViewModel extends BaseViewModel<AppRepository> {
    public SplashAdSetFullViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
