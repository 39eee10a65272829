package com.ys.resemble.event;

import com.ys.resemble.entity.MineUserInfo;

/** Posted when the user's profile was saved, with the profile the server kept. */
public class UserInfoEvent {
    public final MineUserInfo userInfo;

    public UserInfoEvent(MineUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
