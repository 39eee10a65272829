package com.dormelor.sdk.library;

/** What a full-screen or reward video ad tells its screen. */
public interface FullScreenAdListener {
    void onClick();

    void onClose();

    void onError(int code);

    void onLoaded();

    void onExposure();

    void onReward();
}
