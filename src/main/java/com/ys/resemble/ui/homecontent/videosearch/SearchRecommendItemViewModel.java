package com.ys.resemble.ui.homecontent.videosearch;

/** A row of the results page's recommend list, which nothing fills. */
public class SearchRecommendItemViewModel {
}
