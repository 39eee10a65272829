/*
 * Binds a video card: name, douban score text and cover come from the entity of a
 * VideoCardViewModel, and a tap on the root view runs clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.VideoCardViewModel;

/** Binding of layout item_video_card, as the data-binding compiler writes it. */
public class ItemVideoCardBinding extends ViewDataBinding {
    public final ImageView ivCover;
    public final TextView tvName;
    public final TextView tvScore;

    public ItemVideoCardBinding(View root) {
        super(null, root, 0);
        ivCover = root.findViewById(R.id.ivCover);
        tvName = root.findViewById(R.id.tvName);
        tvScore = root.findViewById(R.id.tvScore);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // The wildcard cast accepts the card view model whatever its type argument, since only its
        // entity and clickCommand are read.
        VideoCardViewModel<?> item = (VideoCardViewModel<?>) value;
        tvName.setText(item.entity.getVod_name());
        tvScore.setText(item.entity.getVod_douban_score());
        Glide.with(ivCover).load(item.entity.getVod_pic()).into(ivCover);
        // The listener is replaced on every bind, so a reused card opens the video it now shows.
        getRoot().setOnClickListener(v -> item.clickCommand.execute());
        return true;
    }
}
