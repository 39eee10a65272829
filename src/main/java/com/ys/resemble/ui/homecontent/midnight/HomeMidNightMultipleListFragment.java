/*
 * Shows the midnight home page as a pull-to-refresh list driven by
 * HomeMidNightMultipleListViewModel. initData hands the resourceType argument to the view model
 * and sets up the refresh header. The first load waits until the view is created and the page is
 * visible, then installs the adapter and requests data. View-model events end the refresh or
 * load-more state and open a tapped video in one of two screens.
 */
package com.ys.resemble.ui.homecontent.midnight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentHomeMidnightMultipleListBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AppUtils;

import me.goldze.mvvmhabit.base.BaseFragment;

public class HomeMidNightMultipleListFragment extends BaseFragment<FragmentHomeMidnightMultipleListBinding, HomeMidNightMultipleListViewModel> {
    private HomeMidNightMultipleListAdapter adapter;
    /**
     * These three flags gate tryLoadData: the view must exist, the page must be visible, and no
     * load may have happened yet.
     */
    boolean viewCreated = false;
    boolean visibleToUser = false;
    boolean needLoad = true;

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return R.layout.fragment_home_midnight_multiple_list;
    }

    @Override
    public HomeMidNightMultipleListViewModel initViewModel() {
        HomeMidNightMultipleListViewModel viewModel = new HomeMidNightMultipleListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
        return viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (null == bundle) {
            bundle = new Bundle();
        }
        // A missing argument bundle or key gives 0, which the view model then sends as channel_id.
        int resourceType = bundle.getInt("resourceType", 0);
        viewModel.setResourceType(resourceType);
        setupRefresh();
        Glide.with(this)
                .load(R.drawable.ic_is_loading)
                .into(binding.loadingImage);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each event maps to one refresh-layout call: refreshEvent ends the pull-down, finishEvent
        // ends load-more, and noMoreDataEvent shows the no-more-data footer.
        viewModel.refreshEvent.observe(this, this::finishRefresh);
        viewModel.finishEvent.observe(this, this::finishLoadMore);
        viewModel.noMoreDataEvent.observe(this, this::setNoMoreData);
        viewModel.openVideoEvent.observe(this, this::openVideo);
    }


    private void setNoMoreData(Void aVoid) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void finishLoadMore(Void aVoid) {
        binding.refreshLayout.finishLoadMore();
    }

    private void finishRefresh(Void aVoid) {
        binding.refreshLayout.finishRefresh();
    }

    private void openVideo(RecommandVideosEntity item) {
        // When AppUtils.isDoubleClick reports a repeated tap, nothing opens.
        if (AppUtils.isDoubleClick()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("id", item.getId());

        // An entry with is_selected 3 opens SmallVideoListActivity, and any other value opens
        // VideoPlayDetailActivity; both screens get the video id under "id".
        if(item.getIs_selected()==3){
            startActivity(SmallVideoListActivity.class,bundle);
        }else{
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }
    private void setupRefresh() {
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        header.setTextSizeTitle(12.0F);
        header.setPrimaryColor(getResources().getColor(R.color.color_8FABB5));
        binding.refreshLayout.setRefreshHeader(header);
        // A pull-down reloads from the start, and the view model's refreshEvent then calls
        // finishRefresh to close the header.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.requestData(true);
            }
        });
    }

    private void setupAdapter() {
        // The adapter is created only here, so it exists only after the first lazy load has run.
        adapter = new HomeMidNightMultipleListAdapter(getActivity());
        binding.recyclerView.setAdapter(adapter);
        viewModel.requestData(true);
    }

    // Loads once, after the view exists and the page is visible
    private void tryLoadData() {
        if (viewCreated && visibleToUser) {
            // needLoad is cleared after the first load, so later visibility changes never reload;
            // after that, fresh data comes only from a pull-down.
            if (needLoad) {
                setupAdapter();
                needLoad = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Drops the adapter reference when the fragment is destroyed.
            adapter = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUserVisibleHint can arrive before or after the view exists, so both paths call
        // tryLoadData, and it proceeds only once both flags are set.
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLoadData();
        } else {
            // Hiding the page only clears the flag; the loaded data stays.
            visibleToUser = false;
        }
    }
}
