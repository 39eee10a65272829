package com.ys.resemble.ui.login.splash;

import android.app.Application;

import androidx.databinding.ObservableBoolean;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** View model of SplashSecondAdActivity: the loading view shows until the ad is shown. */
public class SplashSecondAdViewModel extends BaseViewModel<AppRepository> {
    public ObservableBoolean loadingVisible = new ObservableBoolean(true);

    public SplashSecondAdViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
