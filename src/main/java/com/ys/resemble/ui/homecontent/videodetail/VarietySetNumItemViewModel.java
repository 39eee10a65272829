/*
 * Holds an issue row of a variety show: the episode, the date text shown with it, and a selection
 * flag that starts false. A tap hands the episode to selectCollectionItemClick.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.VideoBean;

/** An issue row of a variety show, with its date line; a tap plays it. */
public class VarietySetNumItemViewModel {
    public final VideoBean entry;
    public final String updateStatus;
    public final ObservableField<Boolean> isSelected = new ObservableField<>(false);
    public final BindingCommand clickCommand;

    public VarietySetNumItemViewModel(VideoPlayDetailViewModel viewModel, VideoBean entry, int currentPosition,
                                      String updateStatus) {
        this.entry = entry;
        this.updateStatus = updateStatus;
        // The position passed comes from the episode itself, not from the row's place in the list.
        clickCommand = new BindingCommand(() -> viewModel.selectCollectionItemClick(entry.getPosition()));
    }
}
