/*
 * Shows the user's feedback history. The activity builds a FeedbackRecordViewModel from the
 * application and the shared repository, starts its load in initData, and turns each messageEvent
 * string into a toast. Both status bar calls run after super.onCreate. When the page is left or
 * exited, it closes the loading dialog and asks AppManager to prune finished activities.
 */
package com.ys.resemble.ui.mine.feedback;

import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.util.ToastUtil;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class FeedbackRecordActivity extends BaseActivity {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_feedback_record;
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
        ((FeedbackRecordViewModel) viewModel).loadRecords();

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        ((FeedbackRecordViewModel) viewModel).messageEvent.observe(this,this::showMessage);

    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // AppManager's current activity is checked so that the dialog is dismissed only while this
        // page is the foreground one.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public FeedbackRecordViewModel buildViewModel() {
        // Each call creates a new view model; initViewModel is the only caller shown here.
        return new FeedbackRecordViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

    private void showMessage(String message){
        ToastUtil.showToast(this,message);
    }
}
