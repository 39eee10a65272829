// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// Ads have no content: each load runs its callbacks at once, on the main thread. A test may set
// errorCode to a non-zero value, and the next loads fail with it.
package com.fn.sdk.api;

import android.os.Handler;
import android.os.Looper;

public final class FnAdSettings {
    public static int errorCode = 0;

    public static void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(callbacks);
    }
}
