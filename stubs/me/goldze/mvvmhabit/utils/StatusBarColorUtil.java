// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Status bar colour.
package me.goldze.mvvmhabit.utils;

import android.app.Activity;

public final class StatusBarColorUtil {
    /** Colours the status bar with colorRes; darkIcons asks for dark icons on it. */
    public static void setColor(Activity activity, boolean darkIcons, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        StatusBarIconUtil.setDarkIcons(activity, darkIcons);
    }
}
