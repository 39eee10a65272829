// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
package com.fn.sdk.api.interstitial;

public interface FnInterstitialAdListener {
    void onCached();

    void onClick();

    void onClose();

    void onError(int code, String message, String adId);

    void onExposure();

    void onOpen();
}
