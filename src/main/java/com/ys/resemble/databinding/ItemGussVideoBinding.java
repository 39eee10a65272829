/*
 * Binds a video card from a GuessVideoItemViewModel's entry: the name and score become texts,
 * Glide loads the cover, and card taps go to clickCommand. ItemChannnelSearchResultBinding reuses
 * these same public view fields with its own setVariable.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.GuessVideoItemViewModel;

/** Binding of layout item_guss_video, as the data-binding compiler writes it. */
public class ItemGussVideoBinding extends ViewDataBinding {
    public final LinearLayout llItem;
    public final ImageView ivCover;
    public final TextView tvName;
    public final TextView tvScore;

    public ItemGussVideoBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCover = root.findViewById(R.id.ivCover);
        tvName = root.findViewById(R.id.tvName);
        tvScore = root.findViewById(R.id.tvScore);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        GuessVideoItemViewModel item = (GuessVideoItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getVod_name());
            tvScore.setText(item.entry.getVod_douban_score());
            // Glide.with(ivCover) ties the load to that view's lifecycle; a null item starts no
            // load, so any earlier image stays in place.
            Glide.with(ivCover).load(item.entry.getVod_pic()).into(ivCover);
        }
        // A null item clears the listener, so the card no longer runs an earlier item's command.
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
