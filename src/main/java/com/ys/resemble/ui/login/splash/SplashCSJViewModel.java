package com.ys.resemble.ui.login.splash;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashCSJActivity, which binds nothing of its own. */
public class SplashCSJViewModel extends BaseViewModel<AppRepository> {
    public SplashCSJViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
