// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Toasts, shown on the main thread from anywhere.
package me.goldze.mvvmhabit.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application context;

    public static void init(Application application) {
        context = application;
        Utils.init(application);
    }

    /** Short toast. */
    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Long toast. */
    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
