// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Status bar colour.
package me.goldze.mvvmhabit.utils;

import android.app.Activity;

public final class O0000o0 {
    /** Colours the status bar with colorRes; darkIcons asks for dark icons on it. */
    public static void O000000o(Activity activity, boolean darkIcons, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        O00oOooO.O000000o(activity, darkIcons);
    }
}
