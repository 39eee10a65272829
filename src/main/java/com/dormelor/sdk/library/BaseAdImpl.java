/*
 * Shared base for one reward-video ad. The constructor keeps the ad type, a weak reference to the
 * activity, the request params and the load listener, and subclasses then call the protected hooks
 * as loading and showing progress. The load, resource and error hooks forward to the load listener
 * when it is not null, while the monitor and show hooks only write to the log. A click opens the
 * material's landing page through an ACTION_VIEW intent started from the activity, if it still
 * exists.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.alliance.ssp.ad.bean.Material;
import com.alliance.ssp.ad.bean.SAAllianceAdData;
import com.alliance.ssp.ad.manager.SAAllianceAdImpl;
import com.alliance.ssp.ad.utils.ActivityUtil;
import com.alliance.ssp.ad.utils.LogX;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.ref.WeakReference;

/**
 * Base of an alliance SDK ad: keeps the request and the loaded ad, tells the load listener about
 * loading and errors, and logs the SDK's monitor points (the SDK's own monitor server is not
 * reached from here).
 */
public abstract class BaseAdImpl {
    protected int adType;
    /**
     * Held weakly, so keeping an ad does not keep its activity alive. The reference can be cleared
     * at any time, which dealAdClick checks before using it.
     */
    protected WeakReference<Activity> mWeakActivity;
    protected SAAllianceAdParams mParams;
    protected SAAllianceAdData mAdData;
    protected String tagCode = "";
    protected String adPrice;
    protected SimpleExoPlayer adPlayer;
    protected boolean resourcesLoaded = false;
    protected float originVolume = 1f;
    protected boolean isClickEnterBackground = false;
    private final SARewardVideoAdLoadListener loadListener;

    public BaseAdImpl(int adType, WeakReference<Activity> weakActivity, String appId, String posId,
                      SAAllianceAdParams params, SARewardVideoAdLoadListener loadListener,
                      SARewardVideoAdInteractionListener interactionListener, SAAllianceAdImpl viewInstance) {
        this.adType = adType;
        this.mWeakActivity = weakActivity;
        this.mParams = params;
        this.loadListener = loadListener;
    }

    /**
     * Reads the position id from mParams, so params must be non-null by the time an ad is shown.
     */
    public void onAdStart(Activity activity) {
        LogX.i(this, "show " + mParams.getPosId());
    }

    /**
     * Logs the code, type and message, but hands only the code and message to the listener; the
     * type never leaves the log.
     */
    protected void onAdError(int code, String type, String message) {
        LogX.e(this, "error " + code + " " + type + " " + message);
        if (loadListener != null) {
            loadListener.onError(code, message);
        }
    }

    /**
     * Links the wrapper back to this ad before the listener sees it, so the listener's handler can
     * already reach the ad through the wrapper.
     */
    protected void onLoadAd(RewardVideoAdWrapper wrapper) {
        wrapper.adImpl = this;
        if (loadListener != null) {
            loadListener.onRewardVideoAdLoad(wrapper);
        }
    }

    protected void onResourceLoadStart() {
        resourcesLoaded = false;
    }

    protected void onResourceLoad() {
        resourcesLoaded = true;
        if (loadListener != null) {
            loadListener.onResourceLoad();
        }
    }

    /**
     * A timeout is only logged and the listener is not told, unlike onResourceLoadFail, which goes
     * through onAdError.
     */
    protected void onResourceLoadTimeoutFail() {
        LogX.e(this, "resource timeout");
    }

    protected void onResourceLoadFail(int code, String type, String message) {
        onAdError(code, type, message);
    }

    /**
     * For reason "expired" and message "no fill", the listener receives "expired: no fill" with
     * the given code.
     */
    protected void onAdShowError(String reason, int code, String type, String message) {
        onAdError(code, type, reason + ": " + message);
    }

    protected void reportLereadyMonitor(String a, String b, SAAllianceAdData data) {
        LogX.i(this, "monitor leready");
    }

    protected void reportPAMonitor(String a, String b, SAAllianceAdData data) {
        LogX.i(this, "monitor pa");
    }

    protected void reportLevideoloaderrorMonitor(String a, String b, SAAllianceAdData data) {
        LogX.i(this, "monitor levideoloaderror");
    }

    protected void reportCAMonitor(String a, String b, SAAllianceAdData data) {
        LogX.i(this, "monitor ca");
    }

    protected void rewardVideoVerify() {
        LogX.i(this, "reward verify " + tagCode);
    }

    protected void showAdStart() {
        LogX.i(this, "show start " + tagCode);
    }

    /** Opens the ad's landing page from the clicking activity; false when there is none. */
    protected boolean dealAdClick(Material material, SAAllianceAdData data) {
        Activity activity = ActivityUtil.mWeakActivityGet(mWeakActivity);
        // Returns false when the activity has been collected, the material is null or it has no
        // landing page, so the caller can handle the click another way.
        if (activity == null || material == null || TextUtils.isEmpty(material.getLdp())) {
            return false;
        }
        reportCAMonitor("", "", data);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(material.getLdp())));
        return true;
    }
}
