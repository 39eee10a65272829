// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.api.reward;

import android.app.Activity;

public interface SARewardVideoAd {
    void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener);

    void showAd(Activity activity);
}
