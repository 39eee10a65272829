// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
// The SDK's reward video screen: it shows nothing; the ad it is opened for is exposed, played to
// its end, rewarded and closed at once.
package com.alliance.ssp.ad.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dormelor.sdk.library.RewardVideoAdImpl;

public class NMRewardVideoActivity extends Activity {
    public static RewardVideoAdImpl rewardVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoAdImpl ad = rewardVideoAd;
        if (ad == null) {
            finish();
            return;
        }
        ad.onAdExposed();
        ad.onPlayComplete(this);
        ad.onRewardEarned();
        ad.closeAd(this);
    }
}
