package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout item_feedback_record_first (a fixed text), as the data-binding compiler writes it. */
public class ItemFeedbackRecordFirstBinding extends ViewDataBinding {
    public ItemFeedbackRecordFirstBinding(View root) {
        super(null, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
