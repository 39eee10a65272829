// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not usable here): its logging helper,
// which writes to the Android log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
