// Stand-in for the moqi ad SDK (com.moqi.sdk), an ad service that can't be had here.
package com.moqi.sdk.callback;

public interface SplashAdCallBack {
    void onAdCached();

    void onAdClick();

    void onAdSkipped();

    void onAdShow();

    void onAdComplete();

    void onAdFail(int code, String message);

    void onAdColseType(int closeType);

    void onAdClose();
}
