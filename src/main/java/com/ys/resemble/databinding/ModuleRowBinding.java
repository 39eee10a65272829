/*
 * Holds a module row's title, its two optional buttons and its video list, which bindRow fills in
 * one pass for a subclass. The videos go to rvVideos once per bind, not through an observer, and
 * each button shows only when a command for it is passed.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * What the bindings of the home lists' module rows (layout item_home_module_row) share: the
 * module's name, its videos, and the "more" and "change batch" buttons of the rows that have them.
 */
public abstract class ModuleRowBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final TextView tvMore;
    public final TextView tvChange;
    public final RecyclerView rvVideos;

    protected ModuleRowBinding(View root) {
        super(null, root, 0);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvMore = root.findViewById(R.id.tvMore);
        tvChange = root.findViewById(R.id.tvChange);
        rvVideos = root.findViewById(R.id.rvVideos);
    }

    /**
     * Always returns true, so a subclass's setVariable can return its result directly once it has
     * matched its variable.
     */
    protected <T> boolean bindRow(String title, ItemBinding<T> itemBinding, ObservableList<T> videos,
                                  BindingCommand more, BindingCommand change) {
        tvTitle.setText(title);
        BindingRecyclerViewAdapters.setAdapter(rvVideos, itemBinding, videos, null, null, null, null);
        // A null command both hides the button with GONE and clears its listener, so a row without
        // a "more" link leaves no gap and no stale tap.
        tvMore.setVisibility(more == null ? View.GONE : View.VISIBLE);
        tvMore.setOnClickListener(more == null ? null : v -> more.execute());
        tvChange.setVisibility(change == null ? View.GONE : View.VISIBLE);
        tvChange.setOnClickListener(change == null ? null : v -> change.execute());
        return true;
    }
}
