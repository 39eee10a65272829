// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Status bar transparency.
package me.goldze.mvvmhabit.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class StatusBarUtil {
    /** Makes the status bar transparent. */
    public static void setTransparent(Activity activity) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Makes the status bar transparent and keeps the content below it. */
    public static void setTransparentAboveContent(Activity activity) {
        if (activity == null) {
            return;
        }
        setTransparent(activity);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
