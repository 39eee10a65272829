package com.ys.resemble.ui.mine;

import android.app.Application;

import com.ys.resemble.data.AppRepository;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** Backs the test page: it hands image addresses to the list's adapter. */
public class TestViewModel extends BaseViewModel<AppRepository> {
    public TestViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    public void loadImages(List<String> urls, DownloadingAdapter adapter) {
        adapter.setImages(urls);
    }
}
