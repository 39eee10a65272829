package com.ys.resemble.event;

import com.ys.resemble.entity.CommentListVideoEntry;

/** The comment a reply goes under, and its row in the comment list. */
public class CommentReplyTarget {
    public CommentListVideoEntry entry;
    public int position;

    public CommentReplyTarget(CommentListVideoEntry entry, int position) {
        this.entry = entry;
        this.position = position;
    }

    public CommentListVideoEntry getComment() {
        return entry;
    }
}
