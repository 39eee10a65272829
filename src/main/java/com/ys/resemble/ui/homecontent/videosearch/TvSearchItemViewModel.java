package com.ys.resemble.ui.homecontent.videosearch;

import com.ys.resemble.entity.RecommandVideosEntity;

/** One TV row in the search results: a variety row under the label "电视剧". */
public class TvSearchItemViewModel extends VarietySearchItemViewModel {
    TvSearchItemViewModel(HomeContentSearchListViewModel viewModel, RecommandVideosEntity entity, String type, String keywd) {
        super(viewModel, entity, type, keywd);
        typeLabel.set("电视剧");
    }
}
