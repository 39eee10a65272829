// Stand-in for the moqi ad SDK (com.moqi.sdk), an ad service that can't be had here.
// A splash ad view: empty; a load caches, shows, completes and closes the ad at once.
package com.moqi.sdk.manager.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.moqi.sdk.MQAdSettings;
import com.moqi.sdk.callback.SplashAdCallBack;

public class MQSplashAdView extends FrameLayout {
    private SplashAdCallBack callBack;

    public MQSplashAdView(Activity activity, String posId, ViewGroup container) {
        super(activity);
    }

    public void setSplashAdCallBack(SplashAdCallBack callBack) {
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
            callBack.onAdCached();
            callBack.onAdShow();
            callBack.onAdComplete();
            callBack.onAdClose();
        });
    }

    public void destroy() {
        callBack = null;
    }
}
