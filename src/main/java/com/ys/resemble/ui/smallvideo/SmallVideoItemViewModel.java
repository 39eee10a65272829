package com.ys.resemble.ui.smallvideo;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.ShortVideoListEntry;

/** One row of the short-video list; a tap opens the player at this clip. */
public class SmallVideoItemViewModel {
    public final ShortVideoListEntry entry;
    public final BindingCommand clickCommand;

    public SmallVideoItemViewModel(SmallVideoListViewModel viewModel, ShortVideoListEntry entry) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> viewModel.openVideo(entry));
    }
}
