package com.ys.resemble.event;

import com.ys.resemble.entity.VideoUrlEntry;

/** The answer of parse service number type: the play address, or null when it gave none. */
public class PlaySourceEvent {
    public VideoUrlEntry entry;
    public int type;

    public PlaySourceEvent(VideoUrlEntry entry, int type) {
        this.entry = entry;
        this.type = type;
    }
}
