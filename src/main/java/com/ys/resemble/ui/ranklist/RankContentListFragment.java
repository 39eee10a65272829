/*
 * Shows one tab of a ranking list whose resource type comes from the fragment arguments, and
 * lazily triggers the first load only once the view exists and the tab is visible. Pull-to-refresh
 * and load-more on the refresh layout both call the view model's requestRankList. The view model
 * answers through events that finish the refresh or load animation and set or clear the
 * no-more-data footer. Tapping an item opens either the small-video list or the video detail
 * screen, depending on the entity's is_selected value.
 */
package com.ys.resemble.ui.ranklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentRankContentListBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AppUtils;

import me.goldze.mvvmhabit.base.BaseFragment;

public class RankContentListFragment extends BaseFragment<FragmentRankContentListBinding, RankContentListViewModel> {


    /**
     * The type is read back in initData under the key "resourceType".
     */
    public static RankContentListFragment newInstance(int resourceType) {
        RankContentListFragment fragment = new RankContentListFragment();
        Bundle args = new Bundle();
        args.putInt("resourceType", resourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_rank_content_list;
    }

    @Override
    public RankContentListViewModel initViewModel() {
        return new RankContentListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        // Missing arguments fall back to an empty bundle, so the topic id becomes 0 instead of
        // failing.
        if (null == args) {
            args = new Bundle();
        }

        // The resource type is passed to the view model as its topic id.
        viewModel.setTopicId(args.getInt("resourceType", 0));

        initRefreshLayout();
        // Clears any earlier Glide request on the image before loading the loading indicator into
        // it.
        Glide.with(getActivity()).clear(binding.loadingImage);
        Glide.with(getActivity()).load(R.drawable.ic_is_loading).into(binding.loadingImage);

    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // clearListEvent only ends the pull-to-refresh animation here; the list itself lives in
        // the view model.
        viewModel.clearListEvent.observe(this, this::onRefreshDone);
        viewModel.loadCompleteEvent.observe(this, this::onLoadMoreDone);
        viewModel.noMoreDataEvent.observe(this, this::onNoMoreData);
        viewModel.clearNoMoreDataEvent.observe(this, this::clearNoMoreData);
        viewModel.itemClickEvent.observe(this, this::openVideo);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before tryLoadData, so a tab that was already marked visible loads as soon as its
        // view exists.
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before the view is created; then only the flag is stored, and
        // onViewCreated performs the load.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLoadData();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * These three flags gate the first load. needLoad is never set back to true, so leaving and
     * returning to the tab does not reload. Example: the hint arrives first and sets
     * visibleToUser, but no load happens; onViewCreated then sets viewCreated and loads once.
     */
    boolean viewCreated = false;
    boolean visibleToUser = false;
    boolean needLoad = true;

    // 视图已创建且可见时只加载一次
    private void tryLoadData() {
        if (viewCreated && visibleToUser && needLoad) {
            loadData();
            // Cleared right after the call, whatever the request later returns, so a failed first
            // load is not retried by visibility changes.
            needLoad = false;
        }
    }

    private void loadData() {
        viewModel.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void onRefreshDone(Void event) {
        binding.refreshLayout.finishRefresh();
    }

    private void onLoadMoreDone(Void event) {
        binding.refreshLayout.finishLoadMore();
    }

    private void onNoMoreData(Void event) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void clearNoMoreData(Void event) {
        binding.refreshLayout.setNoMoreData(false);
    }

    private void openVideo(RecommandVideosEntity entity) {
        // Repeated taps within the double-click window open nothing.
        if (AppUtils.isDoubleClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("id", entity.getId());
        // An is_selected value of 3 opens the small-video list; every other value opens the detail
        // screen. Both receive the entity id under "id".
        if (entity.getIs_selected() == 3) {
            startActivity(SmallVideoListActivity.class, bundle);
        } else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }

    private void initRefreshLayout() {
        // Refresh and load-more are both enabled, and the header and footer get a 12-point title
        // before they are attached.
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        header.setTextSizeTitle(12.0F);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        footer.setTextSizeTitle(12.0F);
        binding.refreshLayout.setRefreshFooter(footer);
        binding.refreshLayout.setRefreshHeader(header);

        // Refresh calls requestRankList(true, false) and load-more calls requestRankList(false,
        // false); the second argument is false in both.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新接口
                viewModel.requestRankList(true, false);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多接口
                viewModel.requestRankList(false, false);

            }
        });
    }
}
