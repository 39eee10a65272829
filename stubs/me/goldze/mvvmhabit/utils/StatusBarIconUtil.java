// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Status bar icon colour.
package me.goldze.mvvmhabit.utils;

import android.app.Activity;
import android.view.View;

public final class StatusBarIconUtil {
    /** Light status bar icons. */
    public static void setLightIcons(Activity activity) {
        setDarkIcons(activity, false);
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    public static void setDarkIcons(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
