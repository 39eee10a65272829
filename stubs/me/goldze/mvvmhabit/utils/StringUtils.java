// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// String checks.
package me.goldze.mvvmhabit.utils;

public final class StringUtils {
    /** True when the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
