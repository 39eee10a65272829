/*
 * Binds one downloaded entry row: the name comes from the item's entity, and the check icon is
 * shown only while the parent view model is in edit mode and is selected by the item's own flag.
 * Row taps run clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.SecondItemViewModel;

/** Binding of layout item_download_complete_second, as the data-binding compiler writes it. */
public class ItemDownloadCompleteSecondBinding extends ViewDataBinding {
    public final View llItem;
    public final ImageView ivCheck;
    public final TextView tvName;

    public ItemDownloadCompleteSecondBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCheck = root.findViewById(R.id.ivCheck);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        SecondItemViewModel item = (SecondItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entity.getLastName());
            // isEditMode belongs to the shared parent view model, so switching it changes the
            // check icon's visibility on each row bound to that model.
            observe(item.viewModel.isEditMode, () -> ivCheck.setVisibility(item.viewModel.isEditMode.get() ? View.VISIBLE : View.GONE));
            observe(item.selected, () -> ivCheck.setSelected(item.selected.get()));
        }
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
