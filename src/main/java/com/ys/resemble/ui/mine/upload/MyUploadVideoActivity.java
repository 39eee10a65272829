package com.ys.resemble.ui.mine.upload;

import android.os.Bundle;
import android.view.Gravity;

import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityMyUploadVideoBinding;
import com.ys.resemble.widgets.dialog.UploadMenuPopupWindow;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

/**
 * Page listing the user's uploads. Its view model's showMenuEvent opens the upload menu popup.
 */
public class MyUploadVideoActivity  extends BaseActivity {
    private void showMenuDialog(Void unused){
        // A new popup is built for each event and shown at 0,0 with NO_GRAVITY, which is the
        // top-left of the window holding layoutRoot.
        new UploadMenuPopupWindow(this).showAtLocation(((ActivityMyUploadVideoBinding) binding).layoutRoot, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.ys.resemble.R.layout.activity_my_upload_video;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        ((MyUploadViewModel) viewModel).showMenuEvent.observe(this, v -> {
            showMenuDialog(v);
        });
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // dismissDialog runs only when the shared AppManager returns this activity from
        // currentActivity().
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        // Every pause calls removeFinishedActivities on the same shared instance, whether or not this activity was
        // the one it returned.
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public MyUploadViewModel createViewModel() {
        return new MyUploadViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setLightIcons(this);
    }

}
