package com.dormelor.sdk.library;

import android.app.Activity;

import com.alliance.ssp.ad.api.reward.SARewardVideoAd;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdInteractionListener;

/** The loaded reward video ad handed to the app: its price, its listener, and showing it. */
public class RewardVideoAdWrapper implements SARewardVideoAd {
    private String ecpm;
    private SARewardVideoAdInteractionListener listener;
    BaseAdImpl adImpl;

    public void setECPM(String ecpm) {
        this.ecpm = ecpm;
    }

    public SARewardVideoAdInteractionListener getListener() {
        return listener;
    }

    @Override
    public void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        adImpl.onAdStart(activity);
    }
}
