package com.ys.resemble.util;

import android.app.Activity;
import android.content.Intent;

/** Opens a page for a result, with one String extra when key is not empty. */
public class ActivityLauncher {
    public static void launch(Activity activity, Class<?> page, String key, String value, int requestCode) {
        Intent intent = new Intent(activity, page);
        if (!key.isEmpty()) {
            intent.putExtra(key, value);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
