// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
// An ad request: answers with one ad for the slot (no price, no landing page, a video that the
// player stand-in never fetches), or with SAAllianceAdSettings.errorCode when a test set it.
package com.alliance.ssp.ad.http.action;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSettings;
import com.alliance.ssp.ad.bean.Material;
import com.alliance.ssp.ad.bean.SAAllianceAdData;
import com.alliance.ssp.ad.bean.SAAllianceEngineData;
import com.alliance.ssp.ad.http.RequestCallback;

import java.util.Collections;

public class AdRequestAction {
    private final SAAllianceAdParams params;
    private final RequestCallback callback;

    public AdRequestAction(SAAllianceAdParams params, int adType, int count, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        int error = SAAllianceAdSettings.errorCode;
        SAAllianceAdSettings.post(() -> {
            if (error != 0) {
                callback.onFailed(error, "no ad");
                return;
            }
            SAAllianceAdData ad = new SAAllianceAdData(params.getPosId(), null, null,
                new Material("stand-in:video/" + params.getPosId(), ""));
            callback.onSuccess(new SAAllianceEngineData(Collections.singletonList(ad), "ok"));
        });
    }
}
