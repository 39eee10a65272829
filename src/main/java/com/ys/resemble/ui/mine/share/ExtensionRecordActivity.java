/*
 * Hosts the promotion record list. It builds an ExtensionRecordViewModel from the application and
 * the shared repository, starts loadRecords in initData, and makes the status bar transparent over
 * the content after super.onCreate. On leave it closes the loading dialog only while it is
 * AppManager's current activity, and on exit it asks AppManager to remove finished activities.
 */
package com.ys.resemble.ui.mine.share;

import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class ExtensionRecordActivity extends BaseActivity {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_extension_record;
    }

    @Override
    public int getBindingVariable() {
        // data binding variable id of the view model
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return buildViewModel();
    }

    @Override
    public void initData() {
        super.initData();

        ((ExtensionRecordViewModel) viewModel).loadRecords();

    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public ExtensionRecordViewModel buildViewModel() {
        return new ExtensionRecordViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }
}
