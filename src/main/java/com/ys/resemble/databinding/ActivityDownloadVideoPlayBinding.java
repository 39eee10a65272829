/*
 * Wraps the player layout: the constructor looks up the VideoPlayerView, and setVariable binds
 * nothing beyond reporting whether id 12 was given.
 */
package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/** Binding of layout activity_download_video_play (nothing bound), as the data-binding compiler writes it. */
public class ActivityDownloadVideoPlayBinding extends ViewDataBinding {
    public final VideoPlayerView exoPlayContextId;

    public ActivityDownloadVideoPlayBinding(View root) {
        super(null, root, 0);
        exoPlayContextId = root.findViewById(R.id.exo_play_context_id);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns true for id 12 without reading value, so any object, null included, counts as
        // accepted.
        return variableId == 12;
    }
}
