// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// A full-screen video ad: loads, plays to its end and closes at once.
package com.fn.sdk.api.fullScreenVideo;

import android.app.Activity;

import com.fn.sdk.api.FnAdSettings;

public class FnFullScreenVideoAd {
    private int direction;

    public void setAdDirection(int direction) {
        this.direction = direction;
    }

    public void loadFullAd(Activity activity, String adId, FnFullScreenAdListener listener) {
        int error = FnAdSettings.errorCode;
        FnAdSettings.post(() -> {
            if (error != 0) {
                listener.onError(error, "no ad", adId);
                return;
            }
            listener.onLoad();
            listener.onPlayStart();
            listener.onPlayEnd();
            listener.onClose();
        });
    }
}
