// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// A reward video: loads, plays to its end, rewards and closes at once.
package com.fn.sdk.api.reward;

import android.app.Activity;

import com.fn.sdk.api.FnAdSettings;

public class FnRewardAd {
    public void loadAd(Activity activity, String adId, FnRewardAdListener listener) {
        int error = FnAdSettings.errorCode;
        FnAdSettings.post(() -> {
            if (error != 0) {
                listener.onError(error, "no ad", adId);
                return;
            }
            listener.onLoaded();
            listener.onCached();
            listener.onShow();
            listener.onExpose();
            listener.onComplete();
            listener.onReward(adId);
            listener.onClose();
        });
    }
}
