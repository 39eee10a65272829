/*
 * Shows a pull-to-refresh list of short videos whose content comes from SmallVideoListViewModel
 * through a data-binding RecyclerView adapter. initData configures the refresh layout, the
 * recycler view and the loading image, then requests the first load. A pull-down calls
 * loadVideoList with true and the footer calls it with false. The view model answers with events
 * that close the refresh header or the footer, or mark that no more data exists. Most other
 * lifecycle callbacks only log, while onHiddenChanged also sets the status bar icons.
 */
package com.ys.resemble.ui.smallvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentSmallVideoListBinding;
import com.ys.resemble.widgets.rv.HorizontalItemDecoration;
import com.ys.resemble.widgets.tab.TabFragment;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class SmallVideoListFragment extends BaseFragment<FragmentSmallVideoListBinding, SmallVideoListViewModel> implements TabFragment {

    private BindingRecyclerViewAdapter adapter;


    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return R.layout.fragment_small_video_list;
    }

    @Override
    public void initData() {
        super.initData();
        initSmartRefresh();
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 spare views of item view type 0 for reuse.
        recycledViewPool.setMaxRecycledViews(0, 10);
        binding.recyclerView.setRecycledViewPool(recycledViewPool);
        // With zero change duration and change animations off, an updated item redraws in place
        // rather than crossfading old and new views. The cast assumes the default animator, which
        // is a SimpleItemAnimator subclass.
        binding.recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.addItemDecoration(new HorizontalItemDecoration(1, getActivity()));
        adapter = new BindingRecyclerViewAdapter<>();
        binding.recyclerView.setAdapter(adapter);
        Glide.with(getActivity()).load(R.drawable.ic_is_loading).into(binding.ivLoading);
        // true here matches the flag the pull-down listener passes.
        viewModel.loadVideoList(true);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // In this fragment clearListEvent only ends the refresh header.
        viewModel.clearListEvent.observe(this, v -> finishRefresh(v));
        viewModel.finishLoadingEvent.observe(this, v -> finishRefreshAndLoadMore(v));
        // Marks the footer as having no more data, so it stops offering further loads.
        viewModel.noMoreEvent.observe(this, v -> finishLoadMoreWithNoMoreData(v));

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public SmallVideoListViewModel initViewModel() {
        return new SmallVideoListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }


    private void finishRefreshAndLoadMore(Void v) {
        // Ends a pull-down as well as a load-more, so a failed refresh lets go of its header.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    private void finishRefresh(Void v) {
        binding.refreshLayout.finishRefresh();
    }


    private void finishLoadMoreWithNoMoreData(Void v) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void initSmartRefresh() {
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        classicsHeader.setTextSizeTitle(12.0F);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setTextSizeTitle(12.0F);
        binding.refreshLayout.setRefreshFooter(classicsFooter);
        binding.refreshLayout.setRefreshHeader(classicsHeader);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.loadVideoList(true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes false where the pull-down listener passes true.
                viewModel.loadVideoList(false);
            }
        });
    }


    /**
     * These lifecycle overrides add only debug logging to the base behaviour.
     */
    @Override
    public void onStop() {
        super.onStop();
        KLog.d("zhangsan", "onStop()");
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d("zhangsan", "onPause()");
    }


    @Override
    public void onResume() {
        super.onResume();
        KLog.d("zhangsan", "onResume()");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("zhangsan", "isVisibleToUser:" + isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.d("zhangsan", "onHiddenChanged:" + hidden);
        // Only becoming visible triggers StatusBarIconUtil.setLightIcons; hiding does nothing beyond logging.
        if (!hidden) {
            StatusBarIconUtil.setLightIcons(getActivity());
        }
    }
}
