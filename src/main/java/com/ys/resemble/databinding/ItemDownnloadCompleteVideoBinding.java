/*
 * Binds a downloaded video group row: the title comes from the first of the item's entities and
 * tvInfo from item.getInfo(). The check icon follows the parent model's edit mode and the item's
 * selected flag, and row taps run clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.DownloadItemViewModel;

/** Binding of layout item_downnload_complete_video, as the data-binding compiler writes it. */
public class ItemDownnloadCompleteVideoBinding extends ViewDataBinding {
    public final View llItem;
    public final ImageView ivCheck;
    public final TextView tvName;
    public final TextView tvInfo;

    public ItemDownnloadCompleteVideoBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCheck = root.findViewById(R.id.ivCheck);
        tvName = root.findViewById(R.id.tvName);
        tvInfo = root.findViewById(R.id.tvInfo);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        DownloadItemViewModel item = (DownloadItemViewModel) value;
        if (item != null) {
            // Only the first entity names the row, so entities needs at least one element; an
            // empty list makes get(0) throw IndexOutOfBoundsException.
            tvName.setText(item.entities.get(0).getName());
            tvInfo.setText(item.getInfo());
            // Edit mode is read from the shared parent model, so one switch there changes the icon
            // on each row bound to it.
            observe(item.viewModel.isEditMode, () -> ivCheck.setVisibility(item.viewModel.isEditMode.get() ? View.VISIBLE : View.GONE));
            observe(item.selected, () -> ivCheck.setSelected(item.selected.get()));
        }
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
