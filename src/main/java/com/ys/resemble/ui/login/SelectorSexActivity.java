/*
 * Sex-selection screen that opens the age step; the view model's commands do the navigation. The
 * activity stays open only until the age step finishes: it subscribes to LoginFinishEvent on RxBus
 * and closes when the event arrives, so the sex screen is not left under MainActivity.
 */
package com.ys.resemble.ui.login;

import android.os.Bundle;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivitySelectorSexBinding;
import com.ys.resemble.event.LoginFinishEvent;

import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class SelectorSexActivity extends BaseActivity<ActivitySelectorSexBinding, SelectorSexViewModel> {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_selector_sex;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SelectorSexViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Registered through addSubscribe and handed to onFinishEvent by method reference; the
        // throws clause on onFinishEvent matches the consumer signature.
        addSubscribe(
            RxBus.getDefault().toObservable(LoginFinishEvent.class).subscribe(
                this::onFinishEvent));
    }

    private void onFinishEvent(LoginFinishEvent event) throws Exception {
        finish();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // As on the other screens, the dialog is dismissed only when this is AppManager's current
        // activity.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager()
            .currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager()
            .removeFinishedActivities();
    }

    public SelectorSexViewModel createViewModel() {
        return new SelectorSexViewModel(AppApplication.getInstance(),
            RepositoryProvider.provideRepository());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setDarkIcons(this, true);
        StatusBarUtil.setTransparentAboveContent(this);

    }
}
