package com.ys.resemble.ui.channelcontent;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.SpecialList;

/** A special of the specials list; a tap opens its detail. */
public class SpecialItemViewModel {
    public final SpecialList entity;
    public final BindingCommand itemClickCommand;

    public SpecialItemViewModel(SpecialViewModel viewModel, SpecialList entity) {
        this.entity = entity;
        itemClickCommand = new BindingCommand(() -> viewModel.openDetail(entity));
    }
}
