package com.ys.resemble.ui.homecontent.videosearch;

import com.ys.resemble.entity.RecommandVideosEntity;

/** One comic row in the search results: a variety row under the label "动漫". */
public class ComicSearchItemViewModel extends VarietySearchItemViewModel {
    ComicSearchItemViewModel(HomeContentSearchListViewModel viewModel, RecommandVideosEntity entity, String subjectName, String keywd) {
        super(viewModel, entity, subjectName, keywd);
        typeLabel.set("动漫");
    }
}
