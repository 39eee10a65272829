// Stand-in for the moqi ad SDK (com.moqi.sdk), an ad service that can't be had here.
package com.moqi.sdk.callback;

import android.view.View;

public interface FeedNativeAdCallBack {
    void onAdLoaded(View adView);

    void onAdShow();

    void onAdClick();

    void onAdFail(int code, String message);

    void onAdClose();
}
