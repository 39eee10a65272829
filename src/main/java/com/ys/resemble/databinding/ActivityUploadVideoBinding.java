/*
 * Binds the upload-video page to an UploadVideoViewModel. The uploader's name and head image,
 * three status views and the video list all follow model fields, and the retry label runs
 * refreshCommand. The refresh layout is exposed but not wired here.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.upload.UploadVideoViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_upload_video, as the data-binding compiler writes it. */
public class ActivityUploadVideoBinding extends ViewDataBinding {
    public final ImageView ivHead;
    public final TextView tvName;
    public final ProgressBar pbLoading;
    public final TextView tvEmpty;
    public final TextView tvRetry;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvVideo;

    public ActivityUploadVideoBinding(View root) {
        super(null, root, 0);
        ivHead = root.findViewById(R.id.ivHead);
        tvName = root.findViewById(R.id.tvName);
        pbLoading = root.findViewById(R.id.pbLoading);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvRetry = root.findViewById(R.id.tvRetry);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rvVideo = root.findViewById(R.id.rvVideo);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        UploadVideoViewModel viewModel = (UploadVideoViewModel) value;
        if (viewModel != null) {
            // The adapter and all observers come only from a non-null model; with null the views
            // keep whatever they showed before.
            BindingRecyclerViewAdapters.setAdapter(rvVideo, viewModel.itemBinding, viewModel.videoList, null, null, null, null);
            observe(viewModel.nickname, () -> tvName.setText(viewModel.nickname.get()));
            // Each change of headUrl starts a new load into ivHead through ImageLoader, with
            // ic_mine_head_default passed for both drawable arguments.
            observe(viewModel.headUrl, () -> ImageLoader.loadImage(ivHead.getContext(), viewModel.headUrl.get(),
                R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ivHead, false));
            // The three status views are set independently, each shown only for Boolean.TRUE, so
            // loading, empty and retry can appear together if the model sets more than one.
            observe(viewModel.loading, () -> pbLoading.setVisibility(
                Boolean.TRUE.equals(viewModel.loading.get()) ? View.VISIBLE : View.GONE));
            observe(viewModel.showEmpty, () -> tvEmpty.setVisibility(
                Boolean.TRUE.equals(viewModel.showEmpty.get()) ? View.VISIBLE : View.GONE));
            observe(viewModel.showRetry, () -> tvRetry.setVisibility(
                Boolean.TRUE.equals(viewModel.showRetry.get()) ? View.VISIBLE : View.GONE));
        }
        // A null model clears the retry listener.
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.refreshCommand.execute());
        return true;
    }
}
