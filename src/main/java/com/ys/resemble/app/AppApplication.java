package com.ys.resemble.app;

import android.app.Application;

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
    }
}
