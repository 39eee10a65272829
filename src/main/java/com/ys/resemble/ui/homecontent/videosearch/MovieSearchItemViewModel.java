package com.ys.resemble.ui.homecontent.videosearch;

import com.ys.resemble.entity.RecommandVideosEntity;

/** One movie row in the search results: a variety row under the label "电影". */
public class MovieSearchItemViewModel extends VarietySearchItemViewModel {
    MovieSearchItemViewModel(HomeContentSearchListViewModel viewModel, RecommandVideosEntity entity, String type, String keywd) {
        super(viewModel, entity, type, keywd);
        typeLabel.set("电影");
    }
}
