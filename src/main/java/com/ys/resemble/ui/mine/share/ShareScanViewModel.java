package com.ys.resemble.ui.mine.share;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** The QR page's view model; the page loads its picture itself. */
public class ShareScanViewModel extends BaseViewModel<AppRepository> {
    public ShareScanViewModel(Application application, AppRepository model) {
        super(application, model);
    }
}
