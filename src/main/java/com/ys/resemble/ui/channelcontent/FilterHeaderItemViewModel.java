package com.ys.resemble.ui.channelcontent;

import com.ys.resemble.entity.ChannnelFilterEntry;
import com.ys.resemble.ui.channelcontent.lookcategory.LookChannelViewModel;

/** A channel of the category page's header row; a tap shows that channel. */
public class FilterHeaderItemViewModel extends FilterOptionItemViewModel {
    private final int channelId;

    public FilterHeaderItemViewModel(LookChannelViewModel viewModel, ChannnelFilterEntry entry) {
        super(viewModel, entry.getName(), 0, 0);
        channelId = entry.getId();
        selected.set(channelId == viewModel.typeId);
    }

    @Override
    protected void select() {
        ((LookChannelViewModel) viewModel).selectChannel(channelId);
    }
}
