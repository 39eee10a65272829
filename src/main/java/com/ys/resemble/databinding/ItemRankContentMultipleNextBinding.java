/*
 * Fills one rank list row from a RankVideoItemViewModel: the rank number as text, the name and
 * douban score from its entity, and the cover loaded by Glide. A tap anywhere on the row goes to
 * itemClickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.ranklist.RankVideoItemViewModel;

/** Binding of layout item_rank_content_multiple_next (and _first), as the data-binding compiler writes it. */
public class ItemRankContentMultipleNextBinding extends ViewDataBinding {
    public final TextView tvRank;
    public final ImageView ivCover;
    public final TextView tvName;
    public final TextView tvScore;

    public ItemRankContentMultipleNextBinding(View root) {
        super(null, root, 0);
        tvRank = root.findViewById(R.id.tvRank);
        ivCover = root.findViewById(R.id.ivCover);
        tvName = root.findViewById(R.id.tvName);
        tvScore = root.findViewById(R.id.tvScore);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        RankVideoItemViewModel item = (RankVideoItemViewModel) value;
        // String.valueOf turns the rank into text, e.g. a rank of 3 shows as "3"; setText given a
        // number directly would treat it as a string resource id.
        tvRank.setText(String.valueOf(item.rank));
        tvName.setText(item.entity.getVod_name());
        tvScore.setText(item.entity.getVod_douban_score());
        Glide.with(ivCover).load(item.entity.getVod_pic()).into(ivCover);
        // The listener goes on the root view, so a tap anywhere on the row counts; a null item
        // already throws at the rank read above.
        getRoot().setOnClickListener(v -> item.itemClickCommand.execute());
        return true;
    }
}
