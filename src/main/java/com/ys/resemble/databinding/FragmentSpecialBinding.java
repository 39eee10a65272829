/*
 * Binds the special-list page's views to a SpecialViewModel. The constructor looks up six views by
 * id once. setVariable then feeds the model's row list into the RecyclerView through
 * BindingRecyclerViewAdapters, ties the loading, empty and error views' visibility to three
 * observable flags, and sends search and error taps to the model's commands. setVariable calls
 * unbind() before it registers anything new.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.channelcontent.SpecialViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout fragment_special, as the data-binding compiler writes it. The rows are handed
 * again to the list's adapter when they change, so the page may set its own adapter.
 */
public class FragmentSpecialBinding extends ViewDataBinding {
    public final TextView tvSearch;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rcContent;
    public final ImageView ivIsLoading;
    public final TextView tvEmpty;
    public final TextView tvError;

    public FragmentSpecialBinding(View root) {
        super(null, root, 0);
        tvSearch = root.findViewById(R.id.tvSearch);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rcContent = root.findViewById(R.id.rcContent);
        ivIsLoading = root.findViewById(R.id.ivIsLoading);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvError = root.findViewById(R.id.tvError);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 12 is accepted; any other id returns false and leaves the views
        // untouched.
        if (variableId != 12) {
            return false;
        }
        unbind();
        SpecialViewModel vm = (SpecialViewModel) value;
        // The adapter call sits inside the observe callback, so each time that callback runs,
        // setAdapter gets the current itemBinding and items; the four nulls leave the optional
        // adapter arguments unset.
        observe(vm.items, () -> BindingRecyclerViewAdapters.setAdapter(rcContent, vm.itemBinding, vm.items, null, null, null, null));
        visible(ivIsLoading, vm.showLoading);
        visible(tvEmpty, vm.showEmpty);
        visible(tvError, vm.showError);
        tvSearch.setOnClickListener(v -> vm.searchCommand.execute());
        tvError.setOnClickListener(v -> vm.refreshCommand.execute());
        return true;
    }

    private void visible(View view, ObservableField<Boolean> shown) {
        // Only an exact TRUE shows the view; null or false gives GONE, e.g. showEmpty holding null
        // hides tvEmpty.
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
