package com.ys.resemble.app;

import android.app.Application;
import android.content.Context;

import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.server.NetBroadcastReceiver;

import me.goldze.mvvmhabit.utils.O000O0o0;

/** The application: holds the state the screens share while the app runs. */
public class AppApplication extends Application {
    private static AppApplication instance;

    /** The ad configuration the launch screen loads from the server. */
    public static AdInfoEntry adConfig = new AdInfoEntry();
    public static NetBroadcastReceiver netBroadcastReceiver;
    /** The clipboard text read at launch. */
    public static String inviteCode;
    /** The setting that gives the on-device download and play proxy's port. */
    public static final String PROXY_PORT_SETTING = "resemble.proxy.port";
    /** The on-device proxy's port on 127.0.0.1; 0 while there is none. */
    public static int serverPort;
    /** Cleared when an interstitial that was asked to reset it is shown. */
    public static boolean interstitialFlag;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        O000O0o0.init(this);
        initLocalPort();
    }

    /** Reads the on-device proxy's port from its setting. */
    public static void initLocalPort() {
        serverPort = Integer.getInteger(PROXY_PORT_SETTING, 0);
    }

    /** Keeps value under key in the settings group. */
    public static void saveConfig(String group, String key, String value) {
        instance.getSharedPreferences(group, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
