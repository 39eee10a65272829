package com.ys.resemble.ui.login.splash;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashGDTActivity, which binds nothing of its own. */
public class SplashGDTViewModel extends BaseViewModel<AppRepository> {
    public SplashGDTViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
