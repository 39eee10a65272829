/*
 * Shows one selectable feedback type: the name comes from the entry, the selected look from the
 * item's checked flag, and taps go to clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.feedback.FeedbackTypeItemViewModel;

/** Binding of layout item_feedback_type, as the data-binding compiler writes it. */
public class ItemFeedbackTypeBinding extends ViewDataBinding {
    public final TextView tvType;

    public ItemFeedbackTypeBinding(View root) {
        super(null, root, 0);
        tvType = root.findViewById(R.id.tvType);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        FeedbackTypeItemViewModel item = (FeedbackTypeItemViewModel) value;
        if (item != null) {
            tvType.setText(item.entry.getName());
            // Only an exact TRUE marks the label selected; null or false leaves it unselected.
            observe(item.checked, () -> tvType.setSelected(Boolean.TRUE.equals(item.checked.get())));
        }
        // A null item removes the click listener, so taps stop reaching an earlier item's command.
        tvType.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
