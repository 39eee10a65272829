/*
 * Shows a special detail page. initData reads the int extra "id", defaulting to 0, and asks
 * SpecialDetailViewModel to load it. Each reloadEvent loads the same id again. Leaving the page
 * dismisses a dialog only when this activity is on top, and exiting removes finished activities
 * from AppManager. After creation, the status bar icons are set to light.
 */
package com.ys.resemble.ui.channelcontent;

import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class SpecialDetailActivity extends BaseActivity {

    private int specialId;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_special_detail;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        // A new SpecialDetailViewModel is created here from the application instance and the
        // provided repository. The casts in initData and initViewObservable rely on viewModel
        // being this type.
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        specialId = getIntent().getIntExtra("id", 0);
        ((SpecialDetailViewModel) viewModel).loadSpecialDetail(specialId);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((SpecialDetailViewModel) viewModel).reloadEvent.observe(this, v -> reloadSpecial(v));
    }

    /**
     * Reuses the id read in initData, so every reload asks for the same special.
     */
    private void reloadSpecial(Void v) {
        ((SpecialDetailViewModel) viewModel).loadSpecialDetail(specialId);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // only when this page is the top activity
        if (AppManager.getAppManager().currentActivity() == this)
            dismissDialog();
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }

    public SpecialDetailViewModel createViewModel() {
        return new SpecialDetailViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setLightIcons(this);
    }
}
