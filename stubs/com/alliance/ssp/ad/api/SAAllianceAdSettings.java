// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
// Ads have no content: a request answers at once, on the main thread, with one ad. A test may set
// errorCode to a non-zero value, and the next requests fail with it.
package com.alliance.ssp.ad.api;

import android.os.Handler;
import android.os.Looper;

public final class SAAllianceAdSettings {
    public static int errorCode = 0;

    public static void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(callbacks);
    }
}
