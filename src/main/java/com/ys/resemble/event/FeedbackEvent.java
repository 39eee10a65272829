package com.ys.resemble.event;

/** Posted (sticky) with whether a feedback reply is still unread. */
public class FeedbackEvent {
    public final boolean value;

    public FeedbackEvent(boolean value) {
        this.value = value;
    }
}
