package com.dormelor.sdk.library;

import android.content.Context;

/** Screen-size conversions. */
public class bz {
    /** dp in pixels on this screen, rounded. */
    public static int O000000o(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
