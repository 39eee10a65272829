package com.ys.resemble.ui.homecontent.videosearch;

import com.ys.resemble.entity.RecommandVideosEntity;

/** One comic row in the search results: a variety row under the label "动漫". */
public class ComicSearchItemViewModel extends VarietySearchItemViewModel {
    ComicSearchItemViewModel(HomeContentSearchListViewModel viewModel, RecommandVideosEntity entity, String type, String keywd) {
        super(viewModel, entity, type, keywd);
        typeLabel.set("动漫");
    }
}
