package com.ys.resemble.ui.homecontent.videodetail;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.SpecialListEnntry;

/** A special that holds the video; a tap opens it. */
public class SimilarVideoItemViewModel {
    public final SpecialListEnntry entry;
    public final BindingCommand clickCommand;

    public SimilarVideoItemViewModel(VideoPlayDetailViewModel viewModel, SpecialListEnntry entry) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> viewModel.selectSpecial(entry));
    }
}
