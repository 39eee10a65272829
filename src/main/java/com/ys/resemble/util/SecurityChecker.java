/*
 * Compares the running app's package name with one fixed name: check wraps a Context, and
 * isTampered is true whenever the two names differ.
 */
package com.ys.resemble.util;

import android.content.Context;

/** Tells whether the app was repackaged under another name. */
public class SecurityChecker {
    private static final String PACKAGE = "com.ys.resemble";
    private final Context context;

    private SecurityChecker(Context context) {
        this.context = context;
    }

    public static SecurityChecker check(Context context) {
        return new SecurityChecker(context);
    }

    public boolean isTampered() {
        return !PACKAGE.equals(context.getPackageName());
    }
}
