// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
package com.fn.sdk.api.reward;

public interface FnRewardAdListener {
    void onCached();

    void onClick();

    void onClose();

    void onComplete();

    void onError(int code, String message, String adId);

    void onExpose();

    void onLoaded();

    void onReward(String transId);

    void onShow();
}
