package com.dormelor.sdk.library;

import com.google.android.exoplayer2.ExoPlaybackException;

/** What a yjPlay player tells of its media: play/pause, duration, errors, start and end. */
public interface VideoInfoListener {
    void onPlayWhenReadyChanged(boolean playWhenReady);

    void onDurationChanged(long duration);

    void onPlayerError(ExoPlaybackException error);

    void onPlayStart();

    void onPlayEnd();
}
