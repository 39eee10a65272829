/*
 * Builds the item view model for one module of the midnight home list: the constructor turns the
 * video list of the module's first block into child item view models and a comma-separated id
 * string. Both commands use that first block's topic id. One opens VideoMoreListActivity with the
 * module name and topic id. The other hands the live items list and the id string to the parent
 * view model's loadNewChangeVideos.
 */
package com.ys.resemble.ui.homecontent.midnight;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.ui.homecontent.more.VideoMoreListActivity;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeMidNightModuleItemViewModel extends MultiItemViewModel<HomeMidNightMultipleListViewModel> {
    public ObservableList<HomeMidNightNewVideoItemViewModel> items = new ObservableArrayList<>();
    /**
     * Every child item gets the same layout, whatever its position.
     */
    public ItemBinding<HomeMidNightNewVideoItemViewModel> itemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindItemLayout(itemBinding,position,item));
    //模块实体类
    public HomeMultipleEntry moduleEntry;
    //更多视频
    public BindingCommand moreCommand = new BindingCommand(this::openMoreList);
    //加载视频
    public BindingCommand loadCommand = new BindingCommand(this::loadTopicVideos);

    public String videoIds;
    private static void bindItemLayout(ItemBinding itemBinding, int position, HomeMidNightNewVideoItemViewModel item) {
        itemBinding.set(12, R.layout.item_home_midnight_multiple_list_item_new);
    }

    public HomeMidNightModuleItemViewModel(@NonNull HomeMidNightMultipleListViewModel viewModel,
                                           HomeMultipleEntry moduleEntry, String type) {
        super(viewModel);
        this.moduleEntry = moduleEntry;
        multiType = type;

        // Requires block_list to hold at least one block, and only the first block is read; with a
        // null or empty vod list, items stays empty and videoIds stays null.
        if (moduleEntry.getBlock_list().get(0).getVod_list() != null &&
                moduleEntry.getBlock_list().get(0).getVod_list().size() > 0) {
            items.clear();
            videoIds = "";
            // Only the last id gets no trailing comma, so ids 5, 8 and 9 give "5,8,9".
            for (int i = 0; i < moduleEntry.getBlock_list().get(0).getVod_list().size(); i++) {
                if (i == moduleEntry.getBlock_list().get(0).getVod_list().size() - 1) {
                    videoIds += moduleEntry.getBlock_list().get(0).getVod_list().get(i).getId();
                } else {
                    videoIds += moduleEntry.getBlock_list().get(0).getVod_list().get(i).getId() + ",";
                }
                items.add(new HomeMidNightNewVideoItemViewModel(viewModel, moduleEntry.getBlock_list().get(0).getVod_list().get(i)));
            }
        }
    }

    //打开更多数据列表
    private void openMoreList() {
        // These key names must match the extras read in VideoMoreListActivity.initData.
        Bundle bundle = new Bundle();
        bundle.putString("videoTitle", moduleEntry.getModule_name());
        bundle.putInt("videoModuleId", moduleEntry.getBlock_list().get(0).getTopic_id());
        viewModel.startActivity(VideoMoreListActivity.class, bundle);
    }

    /**
     * Passes this item, the first block's topic id, the list the view binds to, and the ids
     * currently shown; what is loaded is decided by the parent view model.
     */
    private void loadTopicVideos() {
        viewModel.loadNewChangeVideos(this, moduleEntry.getBlock_list().get(0).getTopic_id(), items, videoIds);
    }

}
