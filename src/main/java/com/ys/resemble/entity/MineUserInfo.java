package com.ys.resemble.entity;

/** The user's profile as the server keeps it. sex: 1 male, 0 female, other undisclosed. */
public class MineUserInfo {
    private int sex;
    private String birthday;
    private String nickname;
    private String phone;
    private String head_img;
    private String intro;
    private int is_vip;
    /** Seconds since the epoch. */
    private long vip_validity;
    private int invited_count;
    /** 1 once the user has filled in the profile (sex, birthday). */
    private int is_update;

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIntro() {
        return intro;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public long getVip_validity() {
        return vip_validity;
    }

    public int getInvited_count() {
        return invited_count;
    }

    public int getIs_update() {
        return is_update;
    }
}
