/*
 * Shows one uploader's video list in a pull-to-refresh layout. initData copies the uploader id,
 * nickname and head image URL from the intent into UploadVideoViewModel, sets up the refresh
 * layout, and then starts the first load. Pull-down calls loadVideos(true) and pull-up calls
 * loadVideos(false). The view model reports back through four events that the activity maps onto
 * refresh-layout calls. On leave and exit, the page uses AppManager to dismiss its dialog and drop
 * finished activities.
 */
package com.ys.resemble.ui.mine.upload;

import android.os.Bundle;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityUploadVideoBinding;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class UploadVideoActivity extends BaseActivity {
    /**
     * Kept only long enough to be handed to the view model in initData.
     */
    private String uploadHeadUrl, uploadNickName;
    private int uploadUserId;

    /**
     * Clears the no-more-data state so pull-up loading can run again after it was ended with
     * finishLoadMoreWithNoMoreData.
     */
    private void resetNoMoreData(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.setNoMoreData(false);
    }

    private void finishLoadMoreWithNoMoreData(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Ends both the refresh and any load-more in progress, so the layout does not stay in a
     * loading state whichever gesture started the request.
     */
    private void finishRefresh(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.finishRefresh();
        ((ActivityUploadVideoBinding) binding).refreshLayout.finishLoadMore();
    }

    private void finishLoadMore(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.finishLoadMore();
    }

    /**
     * Enables both gestures, attaches a classic header and footer with title text size 12, and
     * routes refresh and load-more to the view model's loadVideos.
     */
    private void initSmartRefresh() {
        ((ActivityUploadVideoBinding) binding).refreshLayout.setEnableRefresh(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);  //初始化刷新控件
        ((ActivityUploadVideoBinding) binding).refreshLayout.setEnableLoadMore(true);
        classicsHeader.setTextSizeTitle(12f);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setTextSizeTitle(12f);
        ((ActivityUploadVideoBinding) binding).refreshLayout.setRefreshFooter(classicsFooter);
        ((ActivityUploadVideoBinding) binding).refreshLayout.setRefreshHeader(classicsHeader);
        ((ActivityUploadVideoBinding) binding).refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((UploadVideoViewModel) viewModel).loadVideos(true);
            }
        });
        ((ActivityUploadVideoBinding) binding).refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((UploadVideoViewModel) viewModel).loadVideos(false);
            }
        });
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.ys.resemble.R.layout.activity_upload_video;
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
    public void initData() {
        super.initData();
        // A missing id extra gives 0, and the two string extras give null when absent.
        uploadUserId = getIntent().getIntExtra("id", 0);
        uploadHeadUrl = getIntent().getStringExtra("uploadHeadUrl");
        uploadNickName = getIntent().getStringExtra("uploadNickName");

        ((UploadVideoViewModel) viewModel).uploadUserId = uploadUserId;
        ((UploadVideoViewModel) viewModel).nickname.set(uploadNickName);
        ((UploadVideoViewModel) viewModel).headUrl.set(uploadHeadUrl);
        // The view model fields are set before the first loadVideos(true), so that call sees them,
        // and the layout is configured before any results come back.
        initSmartRefresh();
        ((UploadVideoViewModel) viewModel).loadVideos(true);
    }

    @Override
    public void initViewObservable() {
        // finishLoadEvent ends a refresh, noMoreEvent ends a load-more, finishRefreshEvent calls
        // setNoMoreData(false), and resetEvent calls finishLoadMore() on the layout.
        super.initViewObservable();
        ((UploadVideoViewModel) viewModel).finishLoadEvent.observe(this, v -> {
            finishRefresh(v);
        });
        ((UploadVideoViewModel) viewModel).resetEvent.observe(this, v -> {
            finishLoadMore(v);
        });
        ((UploadVideoViewModel) viewModel).noMoreEvent.observe(this, v -> {
            finishLoadMoreWithNoMoreData(v);
        });
        ((UploadVideoViewModel) viewModel).finishRefreshEvent.observe(this, v -> {
            resetNoMoreData(v);
        });
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Example: if another activity has been pushed on top and is current, this page's dialog
        // is left as it is.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        // Runs on every exit, asking the shared AppManager to drop activities that have finished.
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public UploadVideoViewModel createViewModel() {
        return new UploadVideoViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setLightIcons(this);
    }

}
