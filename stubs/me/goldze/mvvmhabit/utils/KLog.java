// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Logging.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {
    /** Debug log. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Error log. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
