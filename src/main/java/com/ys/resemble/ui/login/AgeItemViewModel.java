/*
 * Holds one age entry and its selection flag; a tap walks the shared item list and turns selected
 * on for this row alone, so after a tap at most one row of that list is selected.
 */
package com.ys.resemble.ui.login;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.SelectorAgeEntry;

/** One age bucket of the age page; a tap selects it and clears the others. */
public class AgeItemViewModel {
    public final SelectorAgeEntry entry;
    public final ObservableBoolean selected = new ObservableBoolean(false);
    public final BindingCommand clickCommand;

    public AgeItemViewModel(SelectorAgeViewModel viewModel, SelectorAgeEntry entry, ObservableList<AgeItemViewModel> items,
                            int index) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> {
            for (AgeItemViewModel item : items) {
                // This is an identity comparison: only this exact instance turns on, and every
                // other row in the list turns off.
                item.selected.set(item == this);
            }
        });
    }
}
