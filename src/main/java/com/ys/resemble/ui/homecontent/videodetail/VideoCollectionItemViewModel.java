/*
 * Holds one other collection of the title for a list row: its entry, a selection flag that starts
 * false, and a tap command that passes the entry's own getPosition(), not the row index, to the
 * detail view model's selectCollectionClick.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.ExtraListEntry;

/** Another collection (season) of the title; a tap shows its episodes. */
public class VideoCollectionItemViewModel {
    public final ExtraListEntry entry;
    public final ObservableField<Boolean> isSelected = new ObservableField<>(false);
    public final BindingCommand clickCommand;

    public VideoCollectionItemViewModel(VideoPlayDetailViewModel viewModel, ExtraListEntry entry, int currentPosition) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> viewModel.selectCollectionClick(entry.getPosition()));
    }
}
