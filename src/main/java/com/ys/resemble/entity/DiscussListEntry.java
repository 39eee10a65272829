/*
 * Holds one reply under a comment as plain fields, each with a getter and a setter, so code can
 * fill in a reply itself as well as read one it was given. No method checks or derives a value.
 */
package com.ys.resemble.entity;

/** A reply row under a comment. */
public class DiscussListEntry {
    private int id;
    private int user_id;
    /**
     * Parent id, the same kind of value that CommentSuccessEntry returns as pid after a comment is
     * posted.
     */
    private int pid;
    private String head_img;
    private String content;
    private String nickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
