// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
package com.fn.sdk.api.fullScreenVideo;

public interface FnFullScreenAdListener {
    void onClick();

    void onClose();

    void onError(int code, String message, String adId);

    void onLoad();

    void onPlayEnd();

    void onPlayStart();

    void onSkipped();
}
