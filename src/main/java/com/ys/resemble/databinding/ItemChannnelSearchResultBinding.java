/*
 * Reuses the video card views of ItemGussVideoBinding but fills them from a VideoItemViewModel,
 * whose entity gives the name, score and cover, and sends card taps to its itemClickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.bumptech.glide.Glide;
import com.ys.resemble.ui.channelcontent.VideoItemViewModel;

/** Binding of layout item_channnel_search_result (item_guss_video's card), as the data-binding compiler writes it. */
public class ItemChannnelSearchResultBinding extends ItemGussVideoBinding {
    public ItemChannnelSearchResultBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Unlike the parent, this override neither calls unbind() nor registers observers; values
        // are read once per call.
        VideoItemViewModel item = (VideoItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entity.getVod_name());
            tvScore.setText(item.entity.getVod_douban_score());
            Glide.with(ivCover).load(item.entity.getVod_pic()).into(ivCover);
        }
        llItem.setOnClickListener(item == null ? null : v -> item.itemClickCommand.execute());
        return true;
    }
}
