// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
package com.fn.sdk.api.splash;

public interface FnSplashAdListener {
    void onExposure();

    void onLoaded();

    void onClick();

    void onClose();

    void onError(int code, String message, String adId);
}
