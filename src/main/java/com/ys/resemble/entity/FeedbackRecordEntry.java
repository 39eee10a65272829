package com.ys.resemble.entity;

/** One feedback the user sent, with its tag and the reply (empty while there is none). */
public class FeedbackRecordEntry {
    private String content;
    private String tags;
    private String reply;

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public String getReply() {
        return reply;
    }
}
