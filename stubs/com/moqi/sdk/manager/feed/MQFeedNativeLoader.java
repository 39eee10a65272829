// Stand-in for the moqi ad SDK (com.moqi.sdk), an ad service that can't be had here.
// A native feed ad: a load hands over one empty ad view and shows it at once.
package com.moqi.sdk.manager.feed;

import android.app.Activity;
import android.view.View;

import com.moqi.sdk.MQAdSettings;
import com.moqi.sdk.callback.FeedNativeAdCallBack;

public class MQFeedNativeLoader {
    private final Activity activity;
    private FeedNativeAdCallBack callBack;

    public MQFeedNativeLoader(Activity activity, String posId, FeedNativeAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void loadAd() {
        int error = MQAdSettings.errorCode;
        MQAdSettings.post(() -> {
            if (callBack == null) {
                return;
            }
            if (error != 0) {
                callBack.onAdFail(error, "no ad");
                return;
            }
            callBack.onAdLoaded(new View(activity));
            callBack.onAdShow();
        });
    }

    public void destroy() {
        callBack = null;
    }
}
