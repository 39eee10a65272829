/*
 * Backs one multi-video block of the home list. The constructor takes the entry's first block,
 * wraps each of its videos in a HomeContentVideoItemViewModel and joins their ids into videoIds.
 * Both commands hand the work to the owning list view model. "More" opens VideoMoreListActivity
 * for the block's topic, and "change" calls loadChangeVideos with this item, the bound videos list
 * and the current ids.
 */
package com.ys.resemble.ui.homecontent;

import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.ui.homecontent.more.VideoMoreListActivity;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeContentMultipleItemViewModel extends MultiItemViewModel<HomeContentMultipleListViewModel> {
    // Comma-separated ids of the shown videos, sent as "not_vod_ids" when changing the batch
    public String videoIds = "";
    public ObservableList<HomeContentVideoItemViewModel> videos = new ObservableArrayList<>();
    /**
     * Every video cell uses the same layout, whatever its position or content.
     */
    public ItemBinding<HomeContentVideoItemViewModel> itemBinding = ItemBinding.of((itemBinding, position, item) -> bindItemLayout(itemBinding, position, item));
    private static void bindItemLayout(ItemBinding itemBinding, int position, HomeContentVideoItemViewModel item) {
        itemBinding.set(12, R.layout.item_home_content_multiple_list_item_new);
    }
    public HomeMultipleEntry entity;
    public BindingCommand moreCommand = new BindingCommand(() -> {
        openMore();
    });
    public BindingCommand changeCommand = new BindingCommand(() -> {
        changeVideos();
    });
    private void openMore() {
        Bundle bundle = new Bundle();
        bundle.putString("videoTitle", entity.getModule_name());
        // Relies on the block list having at least one entry; only the first block's topic id is
        // sent as the module id.
        bundle.putInt("videoModuleId", entity.getBlock_list().get(0).getTopic_id());
        viewModel.startActivity(VideoMoreListActivity.class, bundle);
    }
    private void changeVideos(){
        // Passes this item, the live videos list and the current videoIds, so the list view model
        // can work on them in place; the entry's module id is sent too.
        viewModel.loadChangeVideos(HomeContentMultipleItemViewModel.this, entity.getBlock_list().get(0).getTopic_id(), videos, videoIds, entity.getModule_id());

    }
    public HomeContentMultipleItemViewModel(HomeContentMultipleListViewModel viewModel, HomeMultipleEntry homeContentMultipleItemEntry, String type) {
        super(viewModel);
        entity = homeContentMultipleItemEntry;
        multiType = type;
        // With no blocks, or an empty or missing video list in the first block, videos stays empty
        // and videoIds keeps its initial value.
        if (homeContentMultipleItemEntry.getBlock_list() != null && homeContentMultipleItemEntry.getBlock_list().size() >0 && homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list() != null
                && homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list().size()>0) {
            videos.clear();
            videoIds = "";
            for (int i = 0; i < homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list().size(); i++) {
                // The last id gets no trailing comma, so ids 11, 12 and 13 give "11,12,13".
                if (i == (homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list().size()-1)) {
                    videoIds = videoIds + homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list().get(i).getId();
                } else {
                    videoIds = videoIds + homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list().get(i).getId() + ",";
                }
                // Each video item also receives the entry's module id.
                videos.add(new HomeContentVideoItemViewModel(viewModel, homeContentMultipleItemEntry.getBlock_list().get(0).getVod_list().get(i), homeContentMultipleItemEntry.getModule_id()));
            }
        }
    }
}
