package com.ys.resemble.ui.channelcontent;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.BindingConsumer;
import com.ys.resemble.entity.RecommandVideosEntity;

/** A video of a channel's list or of a special; a tap opens it. */
public class VideoItemViewModel {
    public final RecommandVideosEntity entity;
    public final BindingCommand itemClickCommand;

    public VideoItemViewModel(ChannelViewModel viewModel, RecommandVideosEntity entity) {
        this(entity, viewModel::openVideo);
    }

    VideoItemViewModel(RecommandVideosEntity entity, BindingConsumer<RecommandVideosEntity> open) {
        this.entity = entity;
        itemClickCommand = new BindingCommand(() -> open.call(entity));
    }
}
