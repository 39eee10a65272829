package com.ys.resemble.exo;

import android.content.Context;

import com.ys.resemble.exo.dkPlayer.player.VideoView;

/** The app's player view, on ExoPlayer. */
public class ExoVideoView extends VideoView {
    public ExoVideoView(Context context) {
        super(context);
    }
}
