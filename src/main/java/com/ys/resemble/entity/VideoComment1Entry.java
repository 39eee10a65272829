package com.ys.resemble.entity;

import java.util.List;

/** A page of comments, or of one comment's replies. */
public class VideoComment1Entry {
    private int total_discuss_num;
    private List<CommentListVideoEntry> list;

    public int getTotal_discuss_num() {
        return total_discuss_num;
    }

    public List<CommentListVideoEntry> getList() {
        return list;
    }
}
