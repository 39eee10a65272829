/*
 * Binds a SmallVideoLookViewModel to a short-video look page. loadingImage, the empty note and the
 * retry text follow loadingShown, emptyShown and errorShown, and a retry tap runs loadMoreCommand.
 * The list and the refresh layout are found but left unbound. A null model binds no flags and
 * clears the listener.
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
import com.ys.resemble.ui.smalllook.SmallVideoLookViewModel;

/** Binding of layout fragment_small_video_look, as the data-binding compiler writes it. */
public class FragmentSmallVideoLookBinding extends ViewDataBinding {
    public final ImageView loadingImage;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tvEmpty;
    public final TextView tvRetry;

    public FragmentSmallVideoLookBinding(View root) {
        super(null, root, 0);
        // The field is named loadingImage, though its id is ivLoading.
        loadingImage = root.findViewById(R.id.ivLoading);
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
        SmallVideoLookViewModel viewModel = (SmallVideoLookViewModel) value;
        if (viewModel != null) {
            show(loadingImage, viewModel.loadingShown);
            show(tvEmpty, viewModel.emptyShown);
            show(tvRetry, viewModel.errorShown);
        }
        // Retry is wired to loadMoreCommand; no command named retry or refresh is used.
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.loadMoreCommand.execute());
        return true;
    }

    private void show(View view, ObservableField<Boolean> shown) {
        // A null flag value hides the view, the same as false.
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
