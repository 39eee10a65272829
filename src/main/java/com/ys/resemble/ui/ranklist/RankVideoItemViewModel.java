package com.ys.resemble.ui.ranklist;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.RecommandVideosEntity;

import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** A video of a rank list with its place in the list; a tap opens it. */
public class RankVideoItemViewModel extends MultiItemViewModel<RankContentListViewModel> {
    public final RecommandVideosEntity entity;
    /** The place from 1: the rows already listed, then this row's index in its page. */
    public final int rank;
    public final BindingCommand itemClickCommand;

    public RankVideoItemViewModel(RankContentListViewModel viewModel, RecommandVideosEntity entity, String type,
                                  int page, int index, int pageCount) {
        super(viewModel);
        this.entity = entity;
        multiType = type;
        rank = viewModel.items.size() + index + 1;
        itemClickCommand = new BindingCommand(() -> viewModel.itemClickEvent.setValue(entity));
    }
}
