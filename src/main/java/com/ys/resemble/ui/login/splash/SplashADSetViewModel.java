package com.ys.resemble.ui.login.splash;

import android.app.Application;

import androidx.databinding.ObservableBoolean;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashADSetActivity: the loading view shows until the ad is exposed. */
public class SplashADSetViewModel extends BaseViewModel<AppRepository> {
    public ObservableBoolean loading = new ObservableBoolean(true);

    public SplashADSetViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
