/*
 * Shows a paged list of videos for one topic; it is opened with a title and a topic id as intent
 * extras. initData reads both, puts the title into the view model's titleText, sets up the refresh
 * layout and requests page one. Pull-down reloads from page one, and pull-up asks for the next
 * page. The view model answers through four single-shot events, which this activity turns into
 * stopping the header or footer, marking the end of data, or reloading page one after a retry.
 */
package com.ys.resemble.ui.homecontent.more;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityVideoMoreListBinding;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class VideoMoreListActivity extends BaseActivity {

    private String videoTitle;
    private int videoModuleId;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_video_more_list;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return newViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        videoTitle = getIntent().getStringExtra("videoTitle");
        // A missing extra gives topic id 0, which is still passed on to every page request.
        videoModuleId = getIntent().getIntExtra("videoModuleId", 0);
        ((VideoMoreListViewModel) viewModel).titleText.set(videoTitle);
        initRefreshLayout();
        Glide.with(this).load(R.drawable.ic_is_loading).into(((ActivityVideoMoreListBinding) binding).loadingImage);
        ((VideoMoreListViewModel) viewModel).loadVideoPage(true, videoModuleId);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((VideoMoreListViewModel) viewModel).refreshEvent.observe(this, aVoid -> {
            finishRefresh(aVoid);
        });
        ((VideoMoreListViewModel) viewModel).finishLoadEvent.observe(this, aVoid -> {
            finishLoadMore(aVoid);
        });
        ((VideoMoreListViewModel) viewModel).loadMoreEndEvent.observe(this, aVoid -> {
            setNoMoreData(aVoid);
        });
        ((VideoMoreListViewModel) viewModel).noNetworkEvent.observe(this, aVoid -> {
            refreshVideos(aVoid);
        });
    }

    /**
     * Same call as a pull-down, so the page counter is reset to 1.
     */
    private void refreshVideos(Void aVoid) {
        ((VideoMoreListViewModel) viewModel).loadVideoPage(true, videoModuleId);
    }

    /**
     * Reached when a page comes back with no videos; the footer is finished in its no-more-data
     * state.
     */
    private void setNoMoreData(Void aVoid) {
        ((ActivityVideoMoreListBinding) binding).refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void finishRefresh(Void aVoid) {
        ((ActivityVideoMoreListBinding) binding).refreshLayout.finishRefresh();
    }

    private void finishLoadMore(Void aVoid) {
        ((ActivityVideoMoreListBinding) binding).refreshLayout.finishLoadMore();
    }

    /**
     * Both pull directions are enabled, and header and footer share a 12-point title size; the
     * listeners differ only in the refresh flag they pass.
     */
    private void initRefreshLayout() {
        ((ActivityVideoMoreListBinding) binding).refreshLayout.setEnableRefresh(true);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        ((ActivityVideoMoreListBinding) binding).refreshLayout.setEnableLoadMore(true);
        mClassicsHeader.setTextSizeTitle(12.0F);
        //底部加载
        ClassicsFooter mClassicsFooter = new ClassicsFooter(this);
        mClassicsFooter.setTextSizeTitle(12.0F);
        ((ActivityVideoMoreListBinding) binding).refreshLayout.setRefreshFooter(mClassicsFooter);
        ((ActivityVideoMoreListBinding) binding).refreshLayout.setRefreshHeader(mClassicsHeader);
        //下拉刷新
        ((ActivityVideoMoreListBinding) binding).refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((VideoMoreListViewModel) viewModel).loadVideoPage(true, videoModuleId);
            }
        });
        //上拉加载
        ((ActivityVideoMoreListBinding) binding).refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((VideoMoreListViewModel) viewModel).loadVideoPage(false, videoModuleId);
            }
        });
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // The dialog is dismissed only while this activity is the current one.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    /**
     * Builds the view model directly from the application instance and the repository given by
     * RepositoryProvider; initViewModel returns it and the casts elsewhere rely on its type.
     */
    public VideoMoreListViewModel newViewModel() {
        VideoMoreListViewModel viewModel = new VideoMoreListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls come after super.onCreate, so they act on the activity once its own setup has
        // run.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }
}
