/*
 * A row with no data of its own; multiType carries the type string the page passes in.
 */
package com.ys.resemble.ui.homecontent.recommend;

import me.goldze.mvvmhabit.base.MultiItemViewModel;

/** The 猜你喜欢 title above the guess-like feed. */
public class GuessLikeTitleItem extends MultiItemViewModel<HomeRecommendMultipleListViewModel> {
    public GuessLikeTitleItem(HomeRecommendMultipleListViewModel viewModel, String type) {
        super(viewModel);
        multiType = type;
    }
}
