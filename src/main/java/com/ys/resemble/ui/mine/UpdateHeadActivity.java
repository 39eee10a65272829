/*
 * Shows a head-image selection screen. initData reads the "headUrl" intent extra and asks
 * UpdateHeadViewModel to load head images with it, and each reloadEvent from the view model loads
 * again with that stored value. onCreate makes the status bar transparent above the content. On
 * leave the activity hides its dialog, and on exit it asks AppManager to remove finished
 * activities.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityUpdateHeadBinding;

import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class UpdateHeadActivity extends BaseActivity<ActivityUpdateHeadBinding, UpdateHeadViewModel> {
    /**
     * Read once in initData; it is null when the intent carries no "headUrl" extra, and that null
     * is then passed to every load.
     */
    public String headUrl;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_update_head;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public UpdateHeadViewModel initViewModel() {
        return createViewModel();
    }

    public UpdateHeadViewModel createViewModel() {
        return new UpdateHeadViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        headUrl = getIntent().getStringExtra("headUrl");
        viewModel.loadHeadImages(headUrl);

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Reloads use the stored headUrl rather than reading the intent again.
        viewModel.reloadEvent.observe(this, v -> {
            reloadHeadImage(v);
        });
    }

    private void reloadHeadImage(Void v) {
        viewModel.loadHeadImages(headUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // dismissDialog runs only when currentActivity() returns this activity.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }


    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }
}
