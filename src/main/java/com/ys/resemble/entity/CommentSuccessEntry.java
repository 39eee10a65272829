package com.ys.resemble.entity;

/** The server's answer to a posted comment: its id, its parent and the parent's reply count. */
public class CommentSuccessEntry {
    private int id;
    private int pid;
    private int discuss_count;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getDiscuss_count() {
        return discuss_count;
    }
}
