package com.ys.resemble.ui.homecontent;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.RecommandVideosEntity;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** A video card of a home list (layout item_video_card): the video, and what a tap on it does. */
public abstract class VideoCardViewModel<VM extends BaseViewModel> extends MultiItemViewModel<VM> {
    public final RecommandVideosEntity entity;
    public final BindingCommand clickCommand = new BindingCommand(this::onClick);

    protected VideoCardViewModel(VM viewModel, RecommandVideosEntity entity) {
        super(viewModel);
        this.entity = entity;
    }

    protected abstract void onClick();
}
