/*
 * Stores the given item type in multiType, which the multi-type list reads to tell this header
 * apart from the record rows.
 */
package com.ys.resemble.ui.mine.feedback;

import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** The header row above the feedback records. */
public class FeedbackFirstItemViewModel extends MultiItemViewModel<FeedbackRecordViewModel> {
    public FeedbackFirstItemViewModel(FeedbackRecordViewModel viewModel, String itemType) {
        super(viewModel);
        multiType = itemType;
    }
}
