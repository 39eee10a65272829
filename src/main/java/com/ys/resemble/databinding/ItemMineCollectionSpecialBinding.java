/*
 * Binds one saved special: the name is set once from the entry, while the episode-count text and
 * the check icon follow observables. Taps split between the row, which runs openCommand, and the
 * check icon, which runs toggleCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.collection.SpecialCollectionItemViewModel;

/** Binding of layout item_mine_collection_special, as the data-binding compiler writes it. */
public class ItemMineCollectionSpecialBinding extends ViewDataBinding {
    public final View llItem;
    public final ImageView ivCheck;
    public final TextView tvName;
    public final TextView tvCount;

    public ItemMineCollectionSpecialBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCheck = root.findViewById(R.id.ivCheck);
        tvName = root.findViewById(R.id.tvName);
        tvCount = root.findViewById(R.id.tvCount);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        SpecialCollectionItemViewModel item = (SpecialCollectionItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getName());
            observe(item.episodeCountText, () -> tvCount.setText(item.episodeCountText.get()));
            // The check icon shows only while the shared parent model's canDelete is true, so one
            // switch there affects each row bound to that model.
            observe(item.viewModel.canDelete, () -> ivCheck.setVisibility(item.viewModel.canDelete.get() ? View.VISIBLE : View.GONE));
            // Only an exact TRUE marks the icon selected; null counts as unselected.
            observe(item.selected, () -> ivCheck.setSelected(Boolean.TRUE.equals(item.selected.get())));
        }
        // Both listeners are set to null when the item is null.
        llItem.setOnClickListener(item == null ? null : v -> item.openCommand.execute());
        ivCheck.setOnClickListener(item == null ? null : v -> item.toggleCommand.execute());
        return true;
    }
}
