/*
 * Backs one hot-videos block of the midnight home list. The constructor wraps each video of the
 * entry's first block in a HomeMidNightVideoItemViewModel and joins their ids into videoIds.
 * "More" opens VideoMoreListActivity with the module name and the first block's topic id. "Change"
 * calls loadHotChangeVideos on the list view model, which swaps the videos and videoIds of this
 * same item when a non-empty batch arrives.
 */
package com.ys.resemble.ui.homecontent.midnight;

import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.ui.homecontent.more.VideoMoreListActivity;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeMidNightMultipleItemViewModel extends MultiItemViewModel<HomeMidNightMultipleListViewModel> {
    public ObservableList<HomeMidNightVideoItemViewModel> videos = new ObservableArrayList<>();
    public ItemBinding<HomeMidNightVideoItemViewModel> itemBinding = ItemBinding.of((itemBinding, position, item) -> bindItemLayout(itemBinding, position, item));

    private static void bindItemLayout(ItemBinding itemBinding, int position, HomeMidNightVideoItemViewModel item) {
        // Every hot video cell uses one layout, whatever its position.
        itemBinding.set(12, R.layout.item_home_midnight_multiple_list_item_hot);
    }

    public HomeMultipleEntry entity;
    public BindingCommand moreCommand = new BindingCommand(() -> {
        openMore();
    });
    public BindingCommand changeCommand = new BindingCommand(() -> {
        changeVideos();
    });
    // Comma-separated ids of the shown videos, sent as "not_vod_ids" when changing the batch
    public String videoIds;

    private void openMore() {
        Bundle bundle = new Bundle();
        bundle.putString("videoTitle", entity.getModule_name());
        bundle.putInt("videoModuleId", entity.getBlock_list().get(0).getTopic_id());
        viewModel.startActivity(VideoMoreListActivity.class, bundle);
    }

    private void changeVideos() {
        // The first block's topic id is used here as well as for the more list; unlike the regular
        // home block, no module id is passed.
        viewModel.loadHotChangeVideos(HomeMidNightMultipleItemViewModel.this, entity.getBlock_list().get(0).getTopic_id(), videos, videoIds);
    }

    public HomeMidNightMultipleItemViewModel(HomeMidNightMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel);
        this.entity = entity;
        multiType = type;
        // Requires a non-empty block list. If the first block has no videos, videos stays empty
        // and videoIds stays null, and that null is what a later change request sends.
        if (entity.getBlock_list().get(0).getVod_list() != null && entity.getBlock_list().get(0).getVod_list().size() > 0) {
            videos.clear();
            videoIds = "";
            for (int i = 0; i < entity.getBlock_list().get(0).getVod_list().size(); i++) {
                // The last id gets no trailing comma, so ids 4 and 9 give "4,9".
                if (i == (entity.getBlock_list().get(0).getVod_list().size()-1)) {
                    videoIds = videoIds + entity.getBlock_list().get(0).getVod_list().get(i).getId();
                } else {
                    videoIds = videoIds + entity.getBlock_list().get(0).getVod_list().get(i).getId() + ",";
                }
                videos.add(new HomeMidNightVideoItemViewModel(viewModel, entity.getBlock_list().get(0).getVod_list().get(i)));
            }
        }
    }
}
