package com.ys.resemble.ui.homecontent.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * The recommend page's rows in its two-column grid: module rows and the guess-like title take the
 * whole width, guess-like cards one column each.
 */
public class HomeRecommendMultipleListAdapter extends BindingRecyclerViewAdapter<MultiItemViewModel> {
    public HomeRecommendMultipleListAdapter(Context context, Activity activity) {
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, MultiItemViewModel item) {
        super.onBindBinding(binding, variableId, layoutRes, position, item);
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(!(item instanceof GuessLikeItem));
        }
    }
}
