package com.ys.resemble.ui.homecontent.recommend;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.HomeMultipleEntry;

/** 最新: the module's videos, which "change batch" swaps for others of its topic. */
public class NewVideosItem extends VideosRowItem {
    public NewVideosItem(HomeRecommendMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel, entity, type);
        changeCommand = new BindingCommand(() -> viewModel.loadChangeVideos(this,
                entity.getBlock_list().get(0).getTopic_id(), videos, videoIds, entity.getModule_id()));
    }
}
