/*
 * Wraps one watch-history entry with a selection flag and a 观看至 label built from its saved
 * position. In edit mode a tap toggles the flag and adds the row to, or removes it from, the
 * parent's selectedItems. Outside edit mode the parent opens the entry.
 */
package com.ys.resemble.ui.mine;

import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.util.TimeUtil;

import me.goldze.mvvmhabit.base.ItemViewModel;

/** One watched video: a tap selects it in edit mode, else opens it. */
public class HistoryItemViewModel extends ItemViewModel<HistoryViewModel> {
    public final HistoryViewModel viewModel;
    public final VideoLookHistoryEntry entry;
    public ObservableBoolean selected = new ObservableBoolean(false);
    public final String progressText;

    public HistoryItemViewModel(HistoryViewModel viewModel, VideoLookHistoryEntry entry) {
        super(viewModel);
        this.viewModel = viewModel;
        this.entry = entry;
        // The label is built once, in the constructor, so it keeps the position the entry had at
        // that time.
        progressText = "观看至 " + TimeUtil.formatTime(entry.getContentPosition());
    }

    public BindingCommand clickCommand = new BindingCommand(this::click);

    private void click() {
        if (!viewModel.editMode.get()) {
            viewModel.openEntry(entry);
        } else if (selected.get()) {
            selected.set(false);
            viewModel.selectedItems.remove(this);
        } else {
            selected.set(true);
            viewModel.selectedItems.add(this);
        }
    }
}
