package com.ys.resemble.event;

/** Whether a feedback reply is unread; posted sticky (false once the records are opened). */
public class FeedbackEvent {
    public boolean value;

    public FeedbackEvent(boolean value) {
        this.value = value;
    }
}
