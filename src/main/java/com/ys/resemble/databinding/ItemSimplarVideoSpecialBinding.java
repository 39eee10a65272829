/*
 * Binds a similar-video card: the entry's name and cover picture are shown, and a tap anywhere on
 * llItem runs the item's clickCommand. ItemSpecialContentBinding reuses these three views with
 * another view model.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.SimilarVideoItemViewModel;

/** Binding of layout item_simplar_video_special, as the data-binding compiler writes it. */
public class ItemSimplarVideoSpecialBinding extends ViewDataBinding {
    public final LinearLayout llItem;
    public final ImageView ivCover;
    public final TextView tvName;

    public ItemSimplarVideoSpecialBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCover = root.findViewById(R.id.ivCover);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        SimilarVideoItemViewModel item = (SimilarVideoItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getName());
            // Glide ties the request to ivCover, so loading into a recycled view replaces that
            // view's earlier request.
            Glide.with(ivCover).load(item.entry.getPic()).into(ivCover);
        }
        // A null item clears the listener, so an emptied row no longer fires the old item's
        // command; its text and picture are left as they were.
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
