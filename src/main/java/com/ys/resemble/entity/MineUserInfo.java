package com.ys.resemble.entity;

/** The user's profile as the server keeps it. */
public class MineUserInfo {
    private int sex;
    private String birthday;

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
