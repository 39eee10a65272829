/*
 * Shows a channel page with a collapsing app bar above a refreshable list, and starts loading as
 * soon as initData runs, without any visibility check. initData wires the app bar listener and the
 * refresh layout, starts two loading animations, attaches the adapter and asks
 * LookChannelViewModel to load the channel. Pull and load-more gestures call loadData, and the
 * view model answers through single-shot events that finish or reset the refresh layout, scroll
 * the list or expand the app bar. When the bar is collapsed it shows the view model's title and a
 * back button in place of the category selector.
 */
package com.ys.resemble.ui.channelcontent.lookcategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentChannelLookBinding;
import com.ys.resemble.ui.channelcontent.TypeChannelAdapter;
import com.ys.resemble.widgets.AppBarStateChangeListener;

import me.goldze.mvvmhabit.base.BaseFragment;

public class LookChannelFragment extends BaseFragment<FragmentChannelLookBinding, LookChannelViewModel> {

    private TypeChannelAdapter adapter;

    public static LookChannelFragment newInstance(int resourceType) {

        Bundle args = new Bundle();
        LookChannelFragment fragment = new LookChannelFragment();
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
        return R.layout.fragment_channel_look;
    }

    @Override
    public LookChannelViewModel initViewModel() {
        return new LookChannelViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();

        // Expanded and every intermediate state show the category selector with an empty title and
        // no back button; only a fully collapsed bar swaps the selector for the title and back
        // button.
        binding.ctlAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    binding.tvTitle.setText("");
                    binding.tvBack.setVisibility(View.GONE);
                    binding.llSelectCategory.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    binding.tvTitle.setText(viewModel.getTitle());
                    binding.tvBack.setVisibility(View.VISIBLE);
                    binding.llSelectCategory.setVisibility(View.GONE);
                } else {
                    binding.tvTitle.setText("");
                    binding.tvBack.setVisibility(View.GONE);
                    binding.llSelectCategory.setVisibility(View.VISIBLE);

                }
            }
        });


        initRefreshLayout();

        // Each of the two loading image views gets its own copy of the animated loading drawable.
        Glide.with(this).load(R.drawable.ic_is_loading).into(binding.ivGuessLoading);
        Glide.with(this).load(R.drawable.ic_is_loading).into(binding.ivRecLoading);

        adapter = new TypeChannelAdapter();
        binding.rcContent.setAdapter(adapter);

        viewModel.loadChannelData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each view model event maps to one action on the refresh layout, the list or the app bar;
        // scrollToPositionEvent carries the target row index.
        viewModel.resetNoMoreDataEvent.observe(this, v -> resetNoMoreData(v));
        viewModel.completeLoadEvent.observe(this, v -> completeLoad(v));
        viewModel.loadMoreFinishedEvent.observe(this, v -> finishLoadMore(v));
        viewModel.noMoreDataEvent.observe(this, v -> finishLoadMoreWithNoMoreData(v));
        viewModel.clearNoMoreDataEvent.observe(this, v -> clearNoMoreData(v));
        viewModel.scrollToPositionEvent.observe(this, integer -> scrollToItem(integer));
        viewModel.expandAppBarEvent.observe(this, v -> expandAppBar(v));
    }

    private void scrollToItem(Integer integer) {
        // Lands three rows before the given index: e.g. 5 scrolls to position 2, while any index
        // below 3 leaves the list where it is.
        if (integer - 3 >= 0) {
            binding.rcContent.scrollToPosition(integer - 3);       //索引减三要记住
        }
    }

    private void expandAppBar(Void v) {
        // Expands the collapsing app bar when the view model asks for it.
        binding.ctlAppBar.setExpanded(true);
    }

    private void clearNoMoreData(Void v) {
        // Turns the footer's no-more-data flag back off through setNoMoreData(false);
        // resetNoMoreData below is a separate event that calls the layout's own reset.
        binding.refreshLayout.setNoMoreData(false);
    }

    private void finishLoadMore(Void v) {
        binding.refreshLayout.finishLoadMore();
    }

    private void finishLoadMoreWithNoMoreData(Void v) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void completeLoad(Void v) {
        // One event both ends the pull-to-refresh animation and hides the loading view.
        binding.refreshLayout.finishRefresh();
        viewModel.showLoading.set(false);
    }

    private void initRefreshLayout() {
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
                // Pull-to-refresh calls loadData with true and load-more with false; the view
                // model decides what each means and answers through the events observed above.
                viewModel.loadData(true);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.loadData(false);
            }
        });
    }

    private void resetNoMoreData(Void v) {
        binding.refreshLayout.resetNoMoreData();
    }

}
