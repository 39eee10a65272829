package com.ys.resemble.event;

import com.ys.resemble.entity.VideoBean;

/** The answer to an episode's play-URL request of the given status; video is null when it failed. */
public class CollectionEvent2 {
    public VideoBean video;
    public int status;

    public CollectionEvent2(VideoBean video, int status) {
        this.video = video;
        this.status = status;
    }
}
