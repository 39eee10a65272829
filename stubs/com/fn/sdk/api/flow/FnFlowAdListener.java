// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
package com.fn.sdk.api.flow;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

public interface FnFlowAdListener {
    void onClick();

    void onClose(FnFlowData data);

    void onError(int code, String message, String adId);

    void onExposure();

    void onLoaded(List<FnFlowData> list);
}
