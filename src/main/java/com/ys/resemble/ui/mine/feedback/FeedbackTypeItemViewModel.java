/*
 * A tag row whose tap walks the shared items list and sets checked to true only on the tapped
 * instance, matched by identity. This leaves one tag checked.
 */
package com.ys.resemble.ui.mine.feedback;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.FeedbackTypeEntry;

/** One feedback type tag; a tap checks it and unchecks the others. */
public class FeedbackTypeItemViewModel {
    public final FeedbackTypeEntry entry;
    public final ObservableField<Boolean> checked;
    public final BindingCommand clickCommand;

    public FeedbackTypeItemViewModel(FeedBackViewModel viewModel, FeedbackTypeEntry entry,
                                     ObservableList<FeedbackTypeItemViewModel> items, int index) {
        this.entry = entry;
        // Starts from the entry's flag. Later taps change only this observable and never the
        // entry, so read checked for the current choice.
        checked = new ObservableField<>(entry.isChecked());
        clickCommand = new BindingCommand(() -> {
            for (FeedbackTypeItemViewModel item : items) {
                item.checked.set(item == this);
            }
        });
    }
}
