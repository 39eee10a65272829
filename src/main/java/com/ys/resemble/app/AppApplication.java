package com.ys.resemble.app;

import android.app.Application;
import android.content.Context;

import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.server.NetBroadcastReceiver;

import me.goldze.mvvmhabit.utils.ToastUtils;

/** The application: holds the state the screens share while the app runs. */
public class AppApplication extends Application {
    private static AppApplication instance;

    /** The ad configuration the launch screen loads from the server. */
    public static AdInfoEntry adConfig = new AdInfoEntry();
    public static NetBroadcastReceiver netBroadcastReceiver;
    /** The clipboard text read at launch. */
    public static String inviteCode;
    /** Cleared when an interstitial that was asked to reset it is shown. */
    public static boolean interstitialFlag;
    /** The port of the on-device proxy that serves the play URLs; 0 while it is not running. */
    public static int serverPort;
    /** Whether screens show their pop-up ads. */
    public static boolean showAds = true;
    /** Reset to 0 whenever a home list is built or pulled down. */
    public static int refreshRoundCount;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        initLocalPort();
    }

    /** Finds the on-device proxy, whose port is the setting "resemble.proxy.port". */
    public static void initLocalPort() {
        serverPort = Integer.getInteger("resemble.proxy.port", 0);
    }

    /** Stores a value of the configuration group that the on-device proxy reads. */
    public static void saveConfig(String group, String key, String value) {
        instance.getSharedPreferences(group, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
