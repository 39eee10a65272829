/*
 * Binds one selectable head picture: the item's url is loaded into ivHead, the observed selected
 * flag sets ivHead's selected state, and a tap runs clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.UpdateHeadItemViewModel;

/** Binding of layout item_update_head, as the data-binding compiler writes it. */
public class ItemUpdateHeadBinding extends ViewDataBinding {
    public final ImageView ivHead;

    public ItemUpdateHeadBinding(View root) {
        super(null, root, 0);
        ivHead = root.findViewById(R.id.ivHead);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Clearing the old observers first keeps a reused cell from following the previous item's
        // selected flag.
        unbind();
        UpdateHeadItemViewModel item = (UpdateHeadItemViewModel) value;
        if (item != null) {
            Glide.with(ivHead).load(item.url).into(ivHead);
            // Boolean.TRUE.equals treats a null selected value as not selected instead of failing
            // on unboxing.
            observe(item.selected, () -> ivHead.setSelected(Boolean.TRUE.equals(item.selected.get())));
        }
        ivHead.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
