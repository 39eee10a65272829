// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityUtil {
    /** The activity, while it is still alive; else null. */
    public static Activity mWeakActivityGet(WeakReference<Activity> reference) {
        Activity activity = reference == null ? null : reference.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }
}
