package com.ys.resemble.ui.homecontent.videodetail;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.VideoBean;

/** An episode button of a series, film or cartoon; a tap plays it. */
public class TvSetNumItemViewModel {
    public final VideoBean entry;
    public final ObservableField<Boolean> isSelected = new ObservableField<>(false);
    public final BindingCommand clickCommand;

    public TvSetNumItemViewModel(VideoPlayDetailViewModel viewModel, VideoBean entry, int currentPosition) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> viewModel.selectTvSetItemClick(entry.getPosition()));
    }
}
