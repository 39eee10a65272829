package com.ys.resemble.exo;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;

/** Builds the media items the app's players play. One per application. */
public class VideoPlayerHelper {
    private static VideoPlayerHelper instance;

    private VideoPlayerHelper() {
    }

    public static synchronized VideoPlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerHelper();
        }
        return instance;
    }

    /** The player engine of this build keeps no media cache, so cached and plain items are the same. */
    public MediaItem getMediaItem(String url, boolean cacheEnabled) {
        return MediaItem.fromUri(url);
    }
}
