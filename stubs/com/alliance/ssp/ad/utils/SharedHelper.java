// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
// The SDK's own stored values; the stand-in stores none, so clearing them does nothing.
package com.alliance.ssp.ad.utils;

public final class SharedHelper {
    private static final SharedHelper INSTANCE = new SharedHelper();

    public static SharedHelper getInstance() {
        return INSTANCE;
    }

    public void clearPreferences() {
    }
}
