// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// String checks.
package me.goldze.mvvmhabit.utils;

public final class O000O00o {
    /** True when the text is null or empty. */
    public static boolean O000000o(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
