// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
// The SDK's ad manager: a reward video request creates the reward video ad, which loads itself.
package com.alliance.ssp.ad.manager;

import android.app.Activity;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.dormelor.sdk.library.RewardVideoAdImpl;

import java.lang.ref.WeakReference;

public class SAAllianceAdImpl {
    public static final int AD_TYPE_REWARD_VIDEO = 5;

    public RewardVideoAdImpl rewardAdImpl;

    public void loadSARewardVideoAd(Activity activity, SAAllianceAdParams params, SARewardVideoAdLoadListener listener) {
        new RewardVideoAdImpl(AD_TYPE_REWARD_VIDEO, new WeakReference<>(activity), params, listener, this);
    }
}
