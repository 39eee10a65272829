/*
 * Builds a midnight page category row from a module entry. It keeps the entry and turns each video
 * of the entry's first block into a card, bound through the midnight hot item layout.
 */
package com.ys.resemble.ui.homecontent.midnight;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.ys.resemble.R;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.entity.RecommandVideosEntity;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** A category row of the midnight page: the module's name over the videos of its first block. */
public class HomeMidNightCategoryItemViewModel extends MultiItemViewModel<HomeMidNightMultipleListViewModel> {
    public final HomeMultipleEntry entity;
    public final ObservableList<HomeMidNightVideoItemViewModel> videos = new ObservableArrayList<>();
    public final ItemBinding<HomeMidNightVideoItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_home_midnight_multiple_list_item_hot);

    public HomeMidNightCategoryItemViewModel(HomeMidNightMultipleListViewModel viewModel, HomeMultipleEntry entity, String type) {
        super(viewModel);
        this.entity = entity;
        multiType = type;
        // The row stays without cards when the block list is null or empty, or when its first
        // block has no video list. Blocks after the first are never read.
        if (entity.getBlock_list() != null && entity.getBlock_list().size() > 0 && entity.getBlock_list().get(0).getVod_list() != null) {
            for (RecommandVideosEntity video : entity.getBlock_list().get(0).getVod_list()) {
                videos.add(new HomeMidNightVideoItemViewModel(viewModel, video));
            }
        }
    }
}
