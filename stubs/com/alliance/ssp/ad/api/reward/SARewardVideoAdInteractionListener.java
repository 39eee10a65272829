// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.api.reward;

public interface SARewardVideoAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify();
}
