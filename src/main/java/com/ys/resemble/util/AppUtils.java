package com.ys.resemble.util;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.ys.resemble.app.AppApplication;

import java.util.Random;

/** Checks on the device the app runs on, and request helpers. */
public class AppUtils {
    private static final Random RANDOM = new Random();

    /** True when traffic goes through an HTTP proxy. */
    public static boolean isBlocked(Context context) {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    /** True when the device runs in a test harness. */
    public static boolean isTestMode() {
        return ActivityManager.isRunningInTestHarness();
    }

    /** True when the device is driven by the monkey tool. */
    public static boolean isDisabledFlag() {
        return ActivityManager.isUserAMonkey();
    }

    /** A number from 0 to 9. */
    public static int randomIndex() {
        return RANDOM.nextInt(10);
    }

    /** The device's id, the same on every run. */
    public static String getFixedKey() {
        String id = Settings.Secure.getString(AppApplication.getInstance().getContentResolver(),
            Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
