package com.ys.resemble.event;

/** Posted when the user picked one of the preset avatars. */
public class SelectedHeadEvent {
    public final String url;

    public SelectedHeadEvent(String url) {
        this.url = url;
    }
}
