package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.BindingCommand;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ys.resemble.R;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * What the bindings of the home list pages (layout home_list_page) share: the list, the loading
 * picture and the empty notice, whose tap retries. As a compiled binding does, the items are
 * handed again to the list's adapter whenever they change, so a page may set its own adapter.
 */
public abstract class ListPageBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final ImageView loadingImage;
    public final TextView tvEmpty;

    protected ListPageBinding(View root) {
        super(null, root, 0);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        loadingImage = root.findViewById(R.id.loadingImage);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }

    protected static void show(View view, ObservableField<Boolean> shown) {
        view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE);
    }

    protected <T> boolean bindPage(ObservableField<Boolean> loading, ObservableField<Boolean> empty, BindingCommand retry,
                                   ItemBinding<T> itemBinding, ObservableList<T> items) {
        unbind();
        observe(loading, () -> show(loadingImage, loading));
        observe(empty, () -> show(tvEmpty, empty));
        tvEmpty.setOnClickListener(retry == null ? null : v -> retry.execute());
        observe(items, () -> BindingRecyclerViewAdapters.setAdapter(recyclerView, itemBinding, items, null, null, null, null));
        return true;
    }
}
