package com.ys.resemble.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens links outside the app. */
public class ToastUtil {
    /** Opens url in the browser. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
