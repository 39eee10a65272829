/*
 * Finds the channel body's refresh layout, app bar, five lists, two loading images and two
 * notices, and wires them to a ChannelViewModel through bindBody. bindBody hands each of the four
 * filter rows and the video list to list(), which sets the adapter again on every change of that
 * ObservableList, and maps four Boolean fields to visibility through visible(). refreshLayout and
 * appBarLayout are only looked up here and are driven elsewhere.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.channelcontent.ChannelViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The views of layout layout_channel_body (the filter rows over the video list), which the channel
 * screen and the category page include, and their wiring to ChannelViewModel. As a compiled
 * binding does, a row's items are handed again to its adapter when they change, so a page may set
 * its own adapter.
 */
public abstract class LayoutChannelBodyBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final AppBarLayout appBarLayout;
    public final RecyclerView recyclerView;
    public final RecyclerView rvArea;
    public final RecyclerView rvYear;
    public final RecyclerView rvSort;
    public final RecyclerView rvVideos;
    public final ImageView loadingView;
    public final ImageView secondLoadingView;
    public final TextView tvEmpty;
    public final TextView tvError;

    protected LayoutChannelBodyBinding(View root) {
        super(null, root, 0);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        appBarLayout = root.findViewById(R.id.appBarLayout);
        // recyclerView holds the type filter row, the first of the four filter lists.
        recyclerView = root.findViewById(R.id.recyclerView);
        rvArea = root.findViewById(R.id.rvArea);
        rvYear = root.findViewById(R.id.rvYear);
        rvSort = root.findViewById(R.id.rvSort);
        rvVideos = root.findViewById(R.id.rvVideos);
        loadingView = root.findViewById(R.id.loadingView);
        secondLoadingView = root.findViewById(R.id.secondLoadingView);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvError = root.findViewById(R.id.tvError);
    }

    protected void bindBody(ChannelViewModel vm) {
        list(recyclerView, vm.typeItemBinding, vm.typeFilterItems);
        list(rvArea, vm.areaItemBinding, vm.areaFilterItems);
        list(rvYear, vm.yearItemBinding, vm.yearFilterItems);
        list(rvSort, vm.sortItemBinding, vm.sortFilterItems);
        list(rvVideos, vm.videoItemBinding, vm.videoItems);
        // loading drives the main loading image and showRefreshLoading the second one; each view
        // is GONE unless its field holds TRUE.
        visible(loadingView, vm.loading);
        visible(secondLoadingView, vm.showRefreshLoading);
        visible(tvEmpty, vm.showEmptyResult);
        visible(tvError, vm.loadFailed);
        // Tapping the error notice runs retryCommand, so a failed load can be retried from the
        // notice itself.
        tvError.setOnClickListener(v -> vm.retryCommand.execute());
    }

    /**
     * T ties each row's ItemBinding to its item list, so a mismatched pair fails to compile.
     */
    protected <T> void list(RecyclerView view, ItemBinding<T> itemBinding, ObservableList<T> items) {
        observe(items, () -> BindingRecyclerViewAdapters.setAdapter(view, itemBinding, items, null, null, null, null));
    }

    /**
     * A null or FALSE field hides the view with GONE, so it takes no space; only Boolean.TRUE
     * shows it.
     */
    private void visible(View view, ObservableField<Boolean> shown) {
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
