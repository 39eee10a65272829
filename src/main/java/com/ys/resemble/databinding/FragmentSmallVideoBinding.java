/*
 * Binds a SmallVideoViewModel to the short-video page. The private show helper ties the loading
 * image, empty note and retry text to the loading, empty and error flags, and a retry tap runs
 * retryCommand. The recycler view and the refresh layout are found but not bound here. A null
 * model reads no flags and clears the retry listener.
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
import com.ys.resemble.ui.smallvideo.SmallVideoViewModel;

/** Binding of layout fragment_small_video, as the data-binding compiler writes it. */
public class FragmentSmallVideoBinding extends ViewDataBinding {
    public final ImageView ivLoading;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tvEmpty;
    public final TextView tvRetry;

    public FragmentSmallVideoBinding(View root) {
        super(null, root, 0);
        ivLoading = root.findViewById(R.id.ivLoading);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvRetry = root.findViewById(R.id.tvRetry);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        SmallVideoViewModel viewModel = (SmallVideoViewModel) value;
        // Each flag drives only its own view, so the empty note and the retry text both show if
        // both flags are true.
        if (viewModel != null) {
            show(ivLoading, viewModel.loading);
            show(tvEmpty, viewModel.empty);
            show(tvRetry, viewModel.error);
        }
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.retryCommand.execute());
        return true;
    }

    /**
     * Null and false both give GONE; only true gives VISIBLE.
     */
    private void show(View view, ObservableField<Boolean> shown) {
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
