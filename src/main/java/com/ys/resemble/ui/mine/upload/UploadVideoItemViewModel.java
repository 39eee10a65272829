/*
 * A row for one uploaded video whose two commands capture the entry's id. A tap starts
 * VideoPlayDetailActivity with the id under "id", and delete hands the id to the list view model's
 * deleteVideo.
 */
package com.ys.resemble.ui.mine.upload;

import android.os.Bundle;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;

/** One uploaded video: a tap opens it, delete goes through the list's view model. */
public class UploadVideoItemViewModel {
    public final RecommandVideosEntity entry;
    public BindingCommand clickCommand;
    public BindingCommand deleteCommand;

    public UploadVideoItemViewModel(UploadVideoViewModel viewModel, RecommandVideosEntity entry) {
        this.entry = entry;
        clickCommand = new BindingCommand(() -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", entry.getId());
            viewModel.startActivity(VideoPlayDetailActivity.class, bundle);
        });
        // Only forwards the id; removing the row from the list is left to deleteVideo.
        deleteCommand = new BindingCommand(() -> viewModel.deleteVideo(entry.getId()));
    }
}
