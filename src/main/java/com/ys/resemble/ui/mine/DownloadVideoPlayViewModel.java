package com.ys.resemble.ui.mine;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** The offline player's view model; the page itself drives the player. */
public class DownloadVideoPlayViewModel extends BaseViewModel<AppRepository> {
    public DownloadVideoPlayViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }
}
