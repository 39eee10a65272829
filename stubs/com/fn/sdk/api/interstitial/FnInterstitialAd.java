// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// An interstitial: loads, opens, is shown and closes at once.
package com.fn.sdk.api.interstitial;

import android.app.Activity;

import com.fn.sdk.api.FnAdSettings;

public class FnInterstitialAd {
    public void loadAd(Activity activity, String adId, FnInterstitialAdListener listener) {
        int error = FnAdSettings.errorCode;
        FnAdSettings.post(() -> {
            if (error != 0) {
                listener.onError(error, "no ad", adId);
                return;
            }
            listener.onCached();
            listener.onOpen();
            listener.onExposure();
            listener.onClose();
        });
    }
}
