/*
 * Shows one filter option as a label whose selected state follows the option's selected flag, and
 * sends taps to its itemClickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.channelcontent.FilterOptionItemViewModel;

/** Binding of layout item_channnel_filter_common (also shown as item_channnel_filter), as the data-binding compiler writes it. */
public class ItemChannnelFilterCommonBinding extends ViewDataBinding {
    public final TextView tvLabel;

    public ItemChannnelFilterCommonBinding(View root) {
        super(null, root, 0);
        tvLabel = root.findViewById(R.id.tvLabel);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        FilterOptionItemViewModel item = (FilterOptionItemViewModel) value;
        // With a null item nothing is set or observed, so the label keeps its earlier text and
        // selected state.
        if (item != null) {
            tvLabel.setText(item.label);
            observe(item.selected, () -> tvLabel.setSelected(Boolean.TRUE.equals(item.selected.get())));
        }
        // With no item the listener is set to null, so taps no longer reach the command of an
        // earlier item.
        tvLabel.setOnClickListener(item == null ? null : v -> item.itemClickCommand.execute());
        return true;
    }
}
