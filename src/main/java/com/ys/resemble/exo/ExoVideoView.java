/*
 * Plays through the app's own player view, taking each media item from the shared
 * VideoPlayerHelper and passing it this view's cache flag.
 */
package com.ys.resemble.exo;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.ys.resemble.exo.dkPlayer.player.VideoView;

/** The app's video view: a VideoView whose media items come from VideoPlayerHelper. */
public class ExoVideoView extends VideoView {
    private boolean cacheEnabled = true;

    public ExoVideoView(Context context) {
        super(context);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Replaces the base view's plain item; startPlay calls it each time a player is built.
     */
    @Override
    protected MediaItem getMediaItem(String url) {
        return VideoPlayerHelper.getInstance(getContext()).getMediaItem(url, cacheEnabled);
    }
}
