// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// A flow (feed) ad: loads the asked number of empty ad views, and the first is shown at once.
package com.fn.sdk.api.flow;

import android.app.Activity;

import com.fn.sdk.api.FnAdSettings;
import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.ArrayList;
import java.util.List;

public class FnFLowAd {
    private int count = 1;

    public void setAdCount(int count) {
        this.count = count;
    }

    public void loadAd(Activity activity, String adId, FnFlowAdListener listener) {
        int error = FnAdSettings.errorCode;
        FnAdSettings.post(() -> {
            if (error != 0) {
                listener.onError(error, "no ad", adId);
                return;
            }
            List<FnFlowData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new FnFlowData(activity));
            }
            listener.onLoaded(list);
            listener.onExposure();
        });
    }
}
