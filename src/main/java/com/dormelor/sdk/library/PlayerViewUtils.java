package com.dormelor.sdk.library;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the players. */
public class PlayerViewUtils {
    /** Takes the view out of its parent, when it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
