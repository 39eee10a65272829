// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// The application context, given once at start.
package me.goldze.mvvmhabit.utils;

import android.content.Context;

public final class Utils {
    private static Context context;

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
