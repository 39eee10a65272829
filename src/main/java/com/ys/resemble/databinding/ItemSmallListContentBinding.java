/*
 * Binds a small-video list row: name and description text from the entry, a cover loaded through
 * ImageLoader, and a tap on the whole root view running the item's clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.ui.smallvideo.SmallVideoItemViewModel;

/** Binding of layout item_small_list_content, as the data-binding compiler writes it. */
public class ItemSmallListContentBinding extends ViewDataBinding {
    public final ImageView ivCover;
    public final TextView tvName;
    public final TextView tvDescribe;

    public ItemSmallListContentBinding(View root) {
        super(null, root, 0);
        ivCover = root.findViewById(R.id.ivCover);
        tvName = root.findViewById(R.id.tvName);
        tvDescribe = root.findViewById(R.id.tvDescribe);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // No unbind() call here, since nothing is observed; every value is read once at bind time.
        SmallVideoItemViewModel item = (SmallVideoItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getVod_name());
            tvDescribe.setText(item.entry.getDescribe());
            // The same default drawable is passed in both drawable slots of loadImage.
            ImageLoader.loadImage(ivCover.getContext(), item.entry.getPic_url(), R.drawable.ic_video_default,
                R.drawable.ic_video_default, ivCover, false);
        }
        // Setting the listener on getRoot() makes the whole row tappable; a null item removes it,
        // while the old texts and cover stay.
        getRoot().setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
