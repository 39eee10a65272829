/*
 * Shows a refreshable list of special entries and loads it lazily: nothing is requested until the
 * fragment's view exists and the page is visible, and then only once. onViewCreated and
 * setUserVisibleHint each record one half of that condition in a flag and call loadWhenReady, so
 * the first load fires from whichever of them arrives second. The first load wires the
 * pull-to-refresh layout, the adapter and the loading animation, then has SpecialViewModel show
 * cached rows and request page 1. Refresh and load-more gestures go to the view model, and its
 * single-shot events come back to stop the layout's header and footer animations.
 */
package com.ys.resemble.ui.channelcontent;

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
import com.ys.resemble.databinding.FragmentSpecialBinding;

import me.goldze.mvvmhabit.base.BaseFragment;

public class SpecialFragment extends BaseFragment<FragmentSpecialBinding, SpecialViewModel> {

    private SpecialFragmentAdapter adapter;
    /**
     * Set once the view exists; together with visible it gates the first load, because
     * setUserVisibleHint can arrive before the view is built.
     */
    boolean viewCreated = false;
    boolean visible = false;
    /**
     * Stays true until the first load has run, so later visibility changes never reload, and
     * onViewCreated can tell whether a rebuilt view only needs its refresh layout wired.
     */
    boolean firstLoad = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // A view rebuilt after the first load gets its refresh layout again; the view model keeps
        // its rows, which the binding hands to the new list.
        if (!firstLoad) {
            setupRefreshLayout();
        }
        loadWhenReady();
    }

    public static SpecialFragment newInstance(int resourceType) {

        Bundle args = new Bundle();
        SpecialFragment fragment = new SpecialFragment();
        args.putInt("resourceType", resourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // If the view is not built yet this only records visibility; e.g. visible first and
            // created second means the call from onViewCreated finds all three flags true and
            // starts the load.
            visible = true;
            loadWhenReady();
        } else {
            // 不可见
            visible = false;
        }
    }

    // Loads only once, after the view exists and the page is visible
    private void loadWhenReady() {
        if (viewCreated && visible && firstLoad) {
            setupAndLoad();
            firstLoad = false;
        }
    }

    private void setupAndLoad() {
        setupRefreshLayout();
        adapter = new SpecialFragmentAdapter();
        binding.rcContent.setAdapter(adapter);
        Glide.with(getActivity()).load(R.drawable.ic_is_loading).into(binding.ivIsLoading);
        viewModel.loadCache();
    }

    private void setupRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        classicsHeader.setTextSizeTitle(12.0F);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setTextSizeTitle(12.0F);
        binding.refreshLayout.setRefreshFooter(classicsFooter);
        binding.refreshLayout.setRefreshHeader(classicsHeader);
        // Pull-to-refresh passes isShowError false, so a failed refresh leaves the current rows on
        // screen instead of switching to the error view; refresh true restarts paging at page 1.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.requestSpecialList(false, true);
            }
        });
        // Load-more asks for the next page; the view model keeps the page counter.
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.requestSpecialList(false, false);
            }
        });
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_special;
    }

    @Override
    public SpecialViewModel initViewModel() {
        return new SpecialViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each event stops the matching header or footer animation; the view model fires them when
        // a request ends, whether it succeeded or failed.
        viewModel.finishRefreshEvent.observe(this, v -> finishRefresh(v));
        viewModel.finishLoadEvent.observe(this, v -> finishLoadMore(v));
        viewModel.loadMoreEndEvent.observe(this, v -> finishLoadMoreWithNoMoreData(v));
    }

    private void finishLoadMoreWithNoMoreData(Void v) {
        // Fired when a page comes back with no rows.
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void finishLoadMore(Void v) {
        binding.refreshLayout.finishLoadMore();
    }

    private void finishRefresh(Void v) {
        binding.refreshLayout.finishRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter reference when the fragment is destroyed.
        if (adapter != null) {
            adapter = null;
        }
    }

}
