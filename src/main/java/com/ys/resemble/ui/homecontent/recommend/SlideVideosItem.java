package com.ys.resemble.ui.homecontent.recommend;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.BlockListEntry;
import com.ys.resemble.entity.RecommandVideosEntity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** The banner row: the videos of all the module's blocks as cards; a tapped card is opened. */
public class SlideVideosItem extends MultiItemViewModel<HomeRecommendMultipleListViewModel> {
    public final List<RecommandVideosEntity> videos = new ArrayList<>();
    public final int moduleId;
    /** Built from the cached modules, before the server answered. */
    public final boolean isCached;
    public final BindingCommand<Integer> clickCommand;

    public SlideVideosItem(HomeRecommendMultipleListViewModel viewModel, List<BlockListEntry> blocks, int moduleId, boolean isCached, String type) {
        super(viewModel);
        this.moduleId = moduleId;
        this.isCached = isCached;
        multiType = type;
        for (BlockListEntry block : blocks) {
            if (block.getVod_list() != null) {
                videos.addAll(block.getVod_list());
            }
        }
        clickCommand = new BindingCommand<>(position -> viewModel.videoClickEvent.setValue(videos.get(position)));
    }
}
