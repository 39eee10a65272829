/*
 * Binds the small-look video list screen to a VideoPlaySmallLookViewModel. Three of the model's
 * Boolean fields decide whether the loading image, empty text and retry text are shown. Two text
 * views forward their clicks to the model's commands. setVariable is the only entry point; each
 * call first unbinds and then sets the click listeners anew.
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
import com.ys.resemble.ui.smalllook.VideoPlaySmallLookViewModel;

/** Binding of layout actitiy_video_play_small_look, as the data-binding compiler writes it. */
public class ActitiyVideoPlaySmallLookBinding extends ViewDataBinding {
    public final ImageView loadingImage;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tvEmpty;
    public final TextView tvRetry;
    public final TextView tvBack;

    public ActitiyVideoPlaySmallLookBinding(View root) {
        super(null, root, 0);
        loadingImage = root.findViewById(R.id.ivLoading);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvRetry = root.findViewById(R.id.tvRetry);
        tvBack = root.findViewById(R.id.tvBack);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Drops observers left by any earlier model first, so a rebind does not leave an old model
        // still toggling these views.
        unbind();
        VideoPlaySmallLookViewModel viewModel = (VideoPlaySmallLookViewModel) value;
        if (viewModel != null) {
            // Skipped for a null model, so the views keep whatever visibility they last had.
            show(loadingImage, viewModel.loadingShown);
            show(tvEmpty, viewModel.emptyShown);
            show(tvRetry, viewModel.errorShown);
        }
        // Both listeners are cleared when the model is null.
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.loadMoreCommand.execute());
        tvBack.setOnClickListener(viewModel == null ? null : v -> viewModel.refreshCommand.execute());
        return true;
    }

    private void show(View view, ObservableField<Boolean> shown) {
        // Boolean.TRUE.equals treats a null field value as false. An unset field therefore hides
        // the view with GONE instead of throwing on unboxing.
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
