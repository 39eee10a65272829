// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.utils;

import android.util.Log;

public final class LogX {
    public static void i(Object from, String message) {
        Log.i(from.getClass().getSimpleName(), message);
    }

    public static void e(Object from, String message) {
        Log.e(from.getClass().getSimpleName(), message);
    }
}
