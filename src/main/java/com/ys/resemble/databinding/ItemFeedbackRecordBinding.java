/*
 * Fills one feedback-record row from a FeedbackRecordItemViewModel: the title and reply are ready
 * strings on the item, and the content comes from its entry.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.feedback.FeedbackRecordItemViewModel;

/** Binding of layout item_feedback_record, as the data-binding compiler writes it. */
public class ItemFeedbackRecordBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView tvReply;

    public ItemFeedbackRecordBinding(View root) {
        super(null, root, 0);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvContent = root.findViewById(R.id.tvContent);
        tvReply = root.findViewById(R.id.tvReply);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        FeedbackRecordItemViewModel item = (FeedbackRecordItemViewModel) value;
        // A null item sets each text to null and so clears the row; values are read once with no
        // observers, so later changes only show after setVariable runs again.
        tvTitle.setText(item == null ? null : item.titleText);
        tvContent.setText(item == null ? null : item.entry.getContent());
        tvReply.setText(item == null ? null : item.replyText);
        return true;
    }
}
