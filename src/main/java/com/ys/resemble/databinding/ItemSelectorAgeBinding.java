/*
 * Binds one age option: the entry's getV() text goes into tvAge, the item's observed selected
 * field drives tvAge's selected state, and a tap on tvAge runs clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.AgeItemViewModel;

/** Binding of layout item_selector_age, as the data-binding compiler writes it. */
public class ItemSelectorAgeBinding extends ViewDataBinding {
    public final TextView tvAge;

    public ItemSelectorAgeBinding(View root) {
        super(null, root, 0);
        tvAge = root.findViewById(R.id.tvAge);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Listeners left from the previously bound item are dropped before new observers are
        // added, so a reused row follows only the current item.
        unbind();
        AgeItemViewModel item = (AgeItemViewModel) value;
        if (item != null) {
            tvAge.setText(item.entry.getV());
            observe(item.selected, () -> tvAge.setSelected(item.selected.get()));
        }
        tvAge.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
