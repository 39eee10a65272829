/*
 * Binds one watch-history row: the name and progress text are set once from the item. The check
 * icon's visibility follows the parent model's editMode, its selected state follows the item's
 * selected flag, and row taps run clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.HistoryItemViewModel;

/** Binding of layout item_mine_history, as the data-binding compiler writes it. */
public class ItemMineHistoryBinding extends ViewDataBinding {
    public final View llItem;
    public final ImageView ivCheck;
    public final TextView tvName;
    public final TextView tvProgress;

    public ItemMineHistoryBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCheck = root.findViewById(R.id.ivCheck);
        tvName = root.findViewById(R.id.tvName);
        tvProgress = root.findViewById(R.id.tvProgress);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        HistoryItemViewModel item = (HistoryItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getName());
            // progressText is a plain value, not observed, so new progress only shows after
            // setVariable runs again.
            tvProgress.setText(item.progressText);
            // editMode is on the shared parent model, so toggling it shows or hides the check icon
            // on each row bound to that model.
            observe(item.viewModel.editMode, () -> ivCheck.setVisibility(item.viewModel.editMode.get() ? View.VISIBLE : View.GONE));
            observe(item.selected, () -> ivCheck.setSelected(item.selected.get()));
        }
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
