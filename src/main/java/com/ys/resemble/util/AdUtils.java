package com.ys.resemble.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.login.splash.SplashAdActivity;

import java.util.List;

/** Shows the ads of an ad position. */
public class AdUtils {
    /** Opens the launch ad screen for the first ad of the list; that screen goes on from there. */
    public static void showAdList(Activity activity, List<AdInfoDetailEntry> ads, Handler handler) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("adInfoDetailEntry", ads.get(0));
        activity.startActivity(intent);
    }

    /** Shows the ads of a position that a screen shows on opening (flag: the ads issue defines it). */
    public static void showAd(Activity activity, List<AdInfoDetailEntry> ads, boolean flag) {
        showAdList(activity, ads, null);
    }
}
