// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// A splash ad: loads, is shown in the container and closes at once.
package com.fn.sdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.api.FnAdSettings;

public class FnSplashAd {
    public void loadAd(Activity activity, ViewGroup container, String adId, FnSplashAdListener listener) {
        int error = FnAdSettings.errorCode;
        FnAdSettings.post(() -> {
            if (error != 0) {
                listener.onError(error, "no ad", adId);
                return;
            }
            listener.onLoaded();
            listener.onExposure();
            listener.onClose();
        });
    }
}
