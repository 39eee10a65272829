/*
 * Reuses the similar-video card's views for a channel's special item: the super call finds llItem,
 * ivCover and tvName, and setVariable fills them from SpecialItemViewModel's entity, with taps
 * going to itemClickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.bumptech.glide.Glide;
import com.ys.resemble.ui.channelcontent.SpecialItemViewModel;

/** Binding of layout item_special_content (item_simplar_video_special's card), as the data-binding compiler writes it. */
public class ItemSpecialContentBinding extends ItemSimplarVideoSpecialBinding {
    public ItemSpecialContentBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // super.setVariable is not called, because the parent would cast this value to
        // SimilarVideoItemViewModel and fail.
        SpecialItemViewModel item = (SpecialItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entity.getName());
            Glide.with(ivCover).load(item.entity.getPic()).into(ivCover);
        }
        llItem.setOnClickListener(item == null ? null : v -> item.itemClickCommand.execute());
        return true;
    }
}
