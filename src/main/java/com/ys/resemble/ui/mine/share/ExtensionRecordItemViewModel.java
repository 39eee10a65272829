/*
 * Holds one invited-user entry for a row's bindings to read; the constructor keeps only the entry.
 */
package com.ys.resemble.ui.mine.share;

import com.ys.resemble.entity.ExtensionRecordEntry;

/** One invited user and when they joined. */
public class ExtensionRecordItemViewModel {
    public final ExtensionRecordEntry.InvitedList entry;

    public ExtensionRecordItemViewModel(ExtensionRecordViewModel viewModel, ExtensionRecordEntry.InvitedList entry) {
        this.entry = entry;
    }
}
