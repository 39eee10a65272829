/*
 * Drives a RecyclerView in one of two modes. In image mode each row is a 400-pixel-high ImageView
 * that Glide fills from a URL. In download mode each row inflates item_downloading and shows a
 * download's name, percentage and progress bar. Calling setItems switches to download mode, and no
 * shown code switches it back; setImages changes only the image list.
 */
package com.ys.resemble.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;

import java.util.ArrayList;
import java.util.List;

/** A list of images, one row each, loaded from their addresses; or the downloads in progress. */
public class DownloadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> images = new ArrayList<>();
    private final List<DownloadingItemViewModel> downloads = new ArrayList<>();
    /**
     * This flag is false until setItems runs, and it decides the view created, the binding used
     * and the item count.
     */
    private boolean showsDownloads;

    /** Shows these images in place of the ones shown now. */
    public void setImages(List<String> urls) {
        // The list is cleared before the new URLs are added, so it is replaced rather than
        // appended, and notifyDataSetChanged then redraws every row.
        images.clear();
        images.addAll(urls);
        notifyDataSetChanged();
    }

    /** Shows these downloads in place of the rows shown now. */
    public void setItems(List<DownloadingItemViewModel> items) {
        // The flag flips before the data changes, so the rebuild that follows creates download
        // rows.
        showsDownloads = true;
        downloads.clear();
        downloads.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (showsDownloads) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_downloading, parent, false)) {
            };
        }
        ImageView view = new ImageView(parent.getContext());
        // Each image row has a fixed height of 400 pixels, matches the parent's width, and is
        // center-cropped.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!showsDownloads) {
            // Image mode binds by URL only and returns before any download view lookup.
            Glide.with(holder.itemView).load(images.get(position)).into((ImageView) holder.itemView);
            return;
        }
        DownloadingItemViewModel item = downloads.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvName)).setText(item.entity.getComplete_name());
        ((TextView) row.findViewById(R.id.tvProgress)).setText(item.getProgressText());
        ((ProgressBar) row.findViewById(R.id.pbProgress)).setProgress(item.progress);
        View check = row.findViewById(R.id.ivCheck);
        // The check mark shows on every row while the owning tab's allSelected flag is set, and
        // hides otherwise.
        check.setVisibility(item.viewModel.allSelected.get() ? View.VISIBLE : View.GONE);
        check.setSelected(true);
    }

    @Override
    public int getItemCount() {
        // The count follows the current mode, so the size of the other list never matters.
        return showsDownloads ? downloads.size() : images.size();
    }
}
