// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Logging.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class O0000OOo {
    /** Debug log. */
    public static void O000000o(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Error log. */
    public static void O00000Oo(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
