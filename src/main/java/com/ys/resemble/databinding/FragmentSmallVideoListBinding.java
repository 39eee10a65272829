/*
 * Binds a SmallVideoListViewModel to a short-video list. The show helper maps the loading, no-more
 * and error flags onto the loading image, empty note and retry text, the items feed the recycler
 * view, and a retry tap runs refreshCommand. A null model binds none of these and leaves retry
 * without a listener.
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
import com.ys.resemble.ui.smallvideo.SmallVideoListViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout fragment_small_video_list, as the data-binding compiler writes it. */
public class FragmentSmallVideoListBinding extends ViewDataBinding {
    public final ImageView ivLoading;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tvEmpty;
    public final TextView tvRetry;

    public FragmentSmallVideoListBinding(View root) {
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
        // unbind runs before the observe calls, so this call's actions are not among what it
        // clears.
        unbind();
        SmallVideoListViewModel viewModel = (SmallVideoListViewModel) value;
        if (viewModel != null) {
            show(ivLoading, viewModel.showLoading);
            // tvEmpty follows showNoMore; the model is given no flag named empty here.
            show(tvEmpty, viewModel.showNoMore);
            show(tvRetry, viewModel.showError);
            // The page may set its own adapter after binding: each change binds the items to the one it has.
            observe(viewModel.items, () -> BindingRecyclerViewAdapters.setAdapter(recyclerView, viewModel.itemBinding,
                viewModel.items, null, null, null, null));
        }
        // The listener is replaced on each call, and set to null when the model is null.
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.refreshCommand.execute());
        return true;
    }

    /**
     * Only a true value shows the view; null and false both hide it with GONE, which removes it
     * from layout.
     */
    private void show(View view, ObservableField<Boolean> shown) {
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
