package com.ys.resemble.ui.homecontent.recommend;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.entity.RecommandVideosEntity;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** A module row of the recommend page: the module's name over the videos of its first block. */
public class VideosRowItem extends MultiItemViewModel<HomeRecommendMultipleListViewModel> {
    public final HomeMultipleEntry entity;
    public final ObservableList<VideoItem> videos = new ObservableArrayList<>();
    public final ItemBinding<VideoItem> itemBinding = ItemBinding.of(12, R.layout.item_home_recommend_video);
    /** Comma-separated ids of the shown videos, e.g. "5,8,13". */
    public String videoIds = "";
    /** Swaps the videos for others of the topic; only the 最新 row has it. */
    public BindingCommand changeCommand;

    public VideosRowItem(HomeRecommendMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel);
        this.entity = entity;
        multiType = type;
        if (entity.getBlock_list() != null && entity.getBlock_list().size() > 0 && entity.getBlock_list().get(0).getVod_list() != null) {
            for (RecommandVideosEntity video : entity.getBlock_list().get(0).getVod_list()) {
                videoIds += (videoIds.isEmpty() ? "" : ",") + video.getId();
                videos.add(new VideoItem(viewModel, video, entity.getModule_id()));
            }
        }
    }
}
