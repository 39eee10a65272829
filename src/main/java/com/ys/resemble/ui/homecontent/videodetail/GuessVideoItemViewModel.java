/*
 * Wraps a recommended video under the detail. A tap starts another VideoPlayDetailActivity through
 * the detail's view model, passing the video's id under the key "id".
 */
package com.ys.resemble.ui.homecontent.videodetail;

import android.os.Bundle;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.RecommandVideosEntity;

/** A guess-you-like video under the detail; a tap opens its own detail. */
public class GuessVideoItemViewModel {
    public final RecommandVideosEntity entry;
    public final BindingCommand clickCommand;

    public GuessVideoItemViewModel(VideoPlayDetailViewModel viewModel, RecommandVideosEntity entry) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> {
            // Each tap builds a new bundle, so every opened detail gets the id of the video that
            // was tapped.
            Bundle bundle = new Bundle();
            bundle.putInt("id", entry.getId());
            viewModel.startActivity(VideoPlayDetailActivity.class, bundle);
        });
    }
}
