// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.http;

public interface RequestCallback {
    void onSuccess(Object data);

    void onFailed(int errorCode, String errorMessage);
}
