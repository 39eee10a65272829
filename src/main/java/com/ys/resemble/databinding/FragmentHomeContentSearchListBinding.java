/*
 * Binds a HomeContentSearchListViewModel to the search results page. The private visible helper
 * ties each of four ObservableBoolean flags to one view's visibility, and the item list's action
 * rebuilds the adapter with the model's item binding. Four taps run commands: the empty note and
 * the feedback text both run feedbackCommand, the error note runs refreshCommand, and the close
 * text runs dismissNoMoreCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videosearch.HomeContentSearchListViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout fragment_home_content_search_list, as the data-binding compiler writes it:
 * the result rows, the loading, empty (tap: feedback) and error (tap: retry) states, and the
 * feedback bar shown while noMoreData holds.
 */
public class FragmentHomeContentSearchListBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final ImageView ivLoading;
    public final TextView tvEmpty;
    public final TextView tvError;
    public final View llNoMore;
    public final TextView tvFeedback;
    public final TextView tvCloseNoMore;

    public FragmentHomeContentSearchListBinding(View root) {
        super(null, root, 0);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        ivLoading = root.findViewById(R.id.ivLoading);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvError = root.findViewById(R.id.tvError);
        llNoMore = root.findViewById(R.id.llNoMore);
        tvFeedback = root.findViewById(R.id.tvFeedback);
        tvCloseNoMore = root.findViewById(R.id.tvCloseNoMore);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        HomeContentSearchListViewModel vm = (HomeContentSearchListViewModel) value;
        // The action reapplies setAdapter with the list itself, so the rows follow whatever
        // itemList holds when the action runs.
        observe(vm.itemList, () -> BindingRecyclerViewAdapters.setAdapter(recyclerView, vm.itemBinding, vm.itemList, null, null, null, null));
        visible(ivLoading, vm.isLoading);
        visible(tvEmpty, vm.showEmpty);
        visible(tvError, vm.showError);
        visible(llNoMore, vm.noMoreData);
        // The empty note and the feedback text share one command, so a search with no results and
        // the no-more-data bar both lead to feedback.
        tvEmpty.setOnClickListener(v -> vm.feedbackCommand.execute());
        tvFeedback.setOnClickListener(v -> vm.feedbackCommand.execute());
        tvError.setOnClickListener(v -> vm.refreshCommand.execute());
        tvCloseNoMore.setOnClickListener(v -> vm.dismissNoMoreCommand.execute());
        return true;
    }

    /**
     * Maps true to VISIBLE and false to GONE, and reads the flag afresh inside the action rather
     * than at bind time.
     */
    private void visible(View view, ObservableBoolean shown) {
        observe(shown, () -> view.setVisibility(shown.get() ? View.VISIBLE : View.GONE));
    }
}
