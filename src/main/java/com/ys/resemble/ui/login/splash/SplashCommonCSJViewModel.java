package com.ys.resemble.ui.login.splash;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashCommonCSJActivity, which binds nothing of its own. */
public class SplashCommonCSJViewModel extends BaseViewModel<AppRepository> {
    public SplashCommonCSJViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
