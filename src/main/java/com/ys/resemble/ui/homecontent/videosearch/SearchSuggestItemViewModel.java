/*
 * Holds one suggested video and its name with the typed keyword highlighted; a tap hands that full
 * name to the search view model and runs its search.
 */
package com.ys.resemble.ui.homecontent.videosearch;

import android.text.SpannableString;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.util.AppUtils;

/** A name the live search found; a tap searches it. */
public class SearchSuggestItemViewModel {
    public final RecommandVideosEntity entity;
    public final SpannableString nameText;
    public BindingCommand itemClickCommand;

    public SearchSuggestItemViewModel(SearchContentVideoViewModel viewModel, RecommandVideosEntity entity, String kw) {
        this.entity = entity;
        nameText = AppUtils.highlightKeyword(entity.getVod_name(), kw);
        itemClickCommand = new BindingCommand(() -> {
            // The keyword is set first and searchCommand runs second, so the suggestion's full
            // name replaces whatever was typed.
            viewModel.keyword.set(entity.getVod_name());
            viewModel.searchCommand.execute();
        });
    }
}
