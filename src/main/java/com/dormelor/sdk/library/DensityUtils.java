package com.dormelor.sdk.library;

import android.content.Context;

/** Screen-size conversions. */
public class DensityUtils {
    /** dp in pixels on this screen, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
