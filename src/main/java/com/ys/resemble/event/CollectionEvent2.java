package com.ys.resemble.event;

import com.ys.resemble.entity.VideoBean;

/** An episode's play source as the server gave it (video null when the request failed). */
public class CollectionEvent2 {
    public VideoBean video;
    public int status;

    public CollectionEvent2(VideoBean video, int status) {
        this.video = video;
        this.status = status;
    }
}
