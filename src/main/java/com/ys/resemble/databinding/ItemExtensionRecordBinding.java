/*
 * Fills one invite-record row with the invited user's nickname and invitation time, read once from
 * the item's entry each time setVariable runs.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.share.ExtensionRecordItemViewModel;

/** Binding of layout item_extension_record, as the data-binding compiler writes it. */
public class ItemExtensionRecordBinding extends ViewDataBinding {
    public final TextView tvName;
    public final TextView tvTime;

    public ItemExtensionRecordBinding(View root) {
        super(null, root, 0);
        tvName = root.findViewById(R.id.tvName);
        tvTime = root.findViewById(R.id.tvTime);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        ExtensionRecordItemViewModel item = (ExtensionRecordItemViewModel) value;
        // A null item clears both texts instead of keeping an earlier record's values; nothing is
        // observed, so later changes to the entry don't reach the row.
        tvName.setText(item == null ? null : item.entry.getNickname());
        tvTime.setText(item == null ? null : item.entry.getInvited_at());
        return true;
    }
}
