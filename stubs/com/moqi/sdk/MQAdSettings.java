// Stand-in for the moqi ad SDK (com.moqi.sdk), an ad service that can't be had here.
// Ads have no content: each load runs its callbacks at once, on the main thread. A test may set
// errorCode to a non-zero value, and the next loads fail with it.
package com.moqi.sdk;

import android.os.Handler;
import android.os.Looper;

public final class MQAdSettings {
    public static int errorCode = 0;

    public static void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(callbacks);
    }
}
