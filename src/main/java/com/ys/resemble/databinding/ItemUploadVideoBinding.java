/*
 * Binds a row of uploaded videos: name and cover come from the entry, and there are two tap
 * targets, llItem running clickCommand and tvDelete running deleteCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.upload.UploadVideoItemViewModel;

/** Binding of layout item_upload_video, as the data-binding compiler writes it. */
public class ItemUploadVideoBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, since only a click listener is set on it.
     */
    public final View llItem;
    public final ImageView ivCover;
    public final TextView tvName;
    public final TextView tvDelete;

    public ItemUploadVideoBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCover = root.findViewById(R.id.ivCover);
        tvName = root.findViewById(R.id.tvName);
        tvDelete = root.findViewById(R.id.tvDelete);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        UploadVideoItemViewModel item = (UploadVideoItemViewModel) value;
        // A null item leaves the old name and cover in place; only the two listeners below are
        // cleared.
        if (item != null) {
            tvName.setText(item.entry.getVod_name());
            Glide.with(ivCover).load(item.entry.getVod_pic()).into(ivCover);
        }
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        // Both listeners are replaced on each bind, so a recycled row never opens or deletes the
        // previously bound upload.
        tvDelete.setOnClickListener(item == null ? null : v -> item.deleteCommand.execute());
        return true;
    }
}
