// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.api.reward;

public interface SARewardVideoAdLoadListener {
    void onError(int code, String message);

    void onRewardVideoAdLoad(SARewardVideoAd ad);

    void onResourceLoad();
}
