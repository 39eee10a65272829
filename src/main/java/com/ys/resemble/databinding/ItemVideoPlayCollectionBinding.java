/*
 * Binds one entry of a video's collection list: its name goes into tvName, whose selected state
 * follows the item's isSelected field, and tapping tvName runs clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.VideoCollectionItemViewModel;

/** Binding of layout item_video_play_collection, as the data-binding compiler writes it. */
public class ItemVideoPlayCollectionBinding extends ViewDataBinding {
    public final TextView tvName;

    public ItemVideoPlayCollectionBinding(View root) {
        super(null, root, 0);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        VideoCollectionItemViewModel item = (VideoCollectionItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getName());
            // The observer re-applies the selected state whenever isSelected changes after
            // binding; a null value counts as false.
            observe(item.isSelected, () -> tvName.setSelected(Boolean.TRUE.equals(item.isSelected.get())));
        }
        tvName.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
