/*
 * An activity that lists the videos of one channel with pull-to-refresh and load-more paging. It
 * reads the channel name and the numeric video_type from the launching intent and passes them to
 * the view model as type, typeId and title. It then starts loading the filters and the first page.
 * The view model answers through events that this activity observes to end the refresh or
 * load-more animation and to set or clear the no-more-data state. Collapsing the app bar swaps the
 * expanded header for a compact bar that shows the view model's filter summary.
 */
package com.ys.resemble.ui.channelcontent;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentChannelBinding;
import com.ys.resemble.widgets.AppBarStateChangeListener;

import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;

/**
 * 频道
 */
public class ChannelFragment extends BaseActivity<FragmentChannelBinding, ChannelViewModel> {

    private String channelName;
    /**
     * Read from the video_type extra, 0 when absent; only values above 0 reach the view model.
     */
    private int videoType;
    private TypeChannelAdapter channelAdapter;


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_channel;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public ChannelViewModel initViewModel() {
        return createViewModel();
    }

    public ChannelViewModel createViewModel() {
        return new ChannelViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    /**
     * Scrolls the recycler view to three items before the selected filter index; for example,
     * index 5 scrolls to 2, and indexes 0 to 2 cause no scroll.
     */
    private void scrollToTab(Integer index) {
        if ((index - 3) >= 0) {
            binding.recyclerView.scrollToPosition((index - 3));
        }
    }

    /**
     * Each of these handlers ignores its Void payload; the event itself is the signal.
     */
    private void clearNoMoreData(Void unused) {
        binding.refreshLayout.setNoMoreData(false);
    }

    private void finishLoadMoreWithNoMoreData(Void unused) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Besides ending the refresh animation, this also clears the view model's loading flag.
     */
    private void finishRefresh(Void unused) {
        binding.refreshLayout.finishRefresh();
        viewModel.loading.set(false);
    }

    private void finishLoadMore(Void unused) {
        binding.refreshLayout.finishLoadMore();
    }

    private void resetNoMoreData(Void unused) {
        binding.refreshLayout.resetNoMoreData();
    }

    @Override
    public void initData() {
        super.initData();
        channelName = getIntent().getStringExtra("name");
        videoType = getIntent().getIntExtra("video_type", 0);
        // typeId and title change only for a positive type. Values 1 to 4 pick a title; larger
        // values still set typeId but leave the title as it was.
        if (videoType > 0) {
            viewModel.typeId = videoType;
            //如果是 1 为电影、2为电视剧、3为综艺、4为动漫
            if (videoType == 1) {
                viewModel.title.set("电影");
            } else {
                if (videoType == 2) {
                    viewModel.title.set("电视剧");
                } else {
                    if (videoType == 4) {
                        viewModel.title.set("动漫");
                    } else {
                        if (videoType == 3) {
                            viewModel.title.set("综艺");
                        }
                    }
                }
            }
        }
        // The channel name replaces viewModel.type only when the StringUtils.isEmpty check on it
        // fails.
        if (!StringUtils.isEmpty(channelName)) {
            viewModel.type = channelName;
        }
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the compact bar with the filter summary.
                // The expanded state and any in-between state show the expanded bar with an empty
                // collapsed title.
                if (state == State.EXPANDED) {
                    binding.collapsedTitle.setText("");
                    binding.collapsedBar.setVisibility(View.GONE);
                    binding.expandedBar.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    binding.collapsedTitle.setText(viewModel.getFilterSummary());
                    binding.collapsedBar.setVisibility(View.VISIBLE);
                    binding.expandedBar.setVisibility(View.GONE);
                } else {
                    binding.collapsedTitle.setText("");
                    binding.collapsedBar.setVisibility(View.GONE);
                    binding.expandedBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // The refresh header, footer and listeners, and the adapter, are all in place before the
        // first load is requested.
        initRefreshLayout();
        Glide.with(this).load(R.drawable.ic_is_loading).into(binding.loadingView);
        Glide.with(this).load(R.drawable.ic_is_loading).into(binding.secondLoadingView);
        channelAdapter = new TypeChannelAdapter();
        binding.recyclerView.setAdapter(channelAdapter);
        // The filters and the first page are requested one after the other without waiting;
        // loadVideos(true) is the same call that pull-to-refresh makes.
        viewModel.loadFilters();
        viewModel.loadVideos(true);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.resetNoMoreDataEvent.observe(this, this::resetNoMoreData);
        viewModel.finishRefreshEvent.observe(this, this::finishRefresh);
        viewModel.finishLoadMoreEvent.observe(this, this::finishLoadMore);
        viewModel.finishLoadMoreEmptyEvent.observe(this, this::finishLoadMoreWithNoMoreData);
        viewModel.resetListEvent.observe(this, this::clearNoMoreData);
        // Each filter index the view model posts scrolls the list through scrollToTab.
        viewModel.selectedFilterIndex.observe(this, this::scrollToTab);
    }

    /**
     * Enables both refresh and load-more; the header and footer titles use text size 12.
     */
    private void initRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(this);
        binding.refreshLayout.setEnableLoadMore(true);
        header.setTextSizeTitle(12.0f);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setTextSizeTitle(12.0f);
        binding.refreshLayout.setRefreshFooter(footer);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.loadVideos(true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.loadVideos(false);
            }
        });
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // only when this activity is on top of the activity stack
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        // After the base exit handling, asks AppManager to remove activities that have finished.
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar settings are applied after super.onCreate, once the window exists.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }
}
