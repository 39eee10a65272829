// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Status bar icon colour.
package me.goldze.mvvmhabit.utils;

import android.app.Activity;
import android.view.View;

public final class O00oOooO {
    /** Light status bar icons. */
    public static void O000000o(Activity activity) {
        O000000o(activity, false);
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    public static void O000000o(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
