/*
 * Shows the watch-history list. It creates a HistoryViewModel and asks it to load in initData. It
 * observes openEntryEvent to open the tapped entry in another screen for a result, and reloads the
 * list when that result comes back with request code 1.
 */
package com.ys.resemble.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class HistoryActivity extends BaseActivity {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_history;
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    public HistoryViewModel createViewModel() {
        return new HistoryViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((HistoryViewModel) viewModel).openEntryEvent.observe(this, entry -> openHistoryEntry(entry));
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // The dialog is dismissed only when AppManager reports this activity as the current one.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        // On exit, asks AppManager to drop activities that have already finished.
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public void initData() {
        super.initData();
        //请求数据
        ((HistoryViewModel) viewModel).loadHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both status-bar calls run after super.onCreate, so they act on the activity once the
        // base class has set it up.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a reload. The list is then read again from the DAO, so
        // entries changed in the opened screen show up.
        if (requestCode == 1) {
            ((HistoryViewModel) viewModel).loadHistory();
        }
    }

    private void openHistoryEntry(VideoLookHistoryEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", entry.getId());
        // A value of 3 opens SmallVideoListActivity. Every other value opens
        // VideoPlayDetailActivity. Both receive the entry's id under "id".
        if (entry.getVideo_is_selected() == 3) {
            startActivityForResult(SmallVideoListActivity.class, bundle);
        } else {
            startActivityForResult(VideoPlayDetailActivity.class, bundle);
        }

    }
}
