// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Dates as yyyy-MM-dd.
package me.goldze.mvvmhabit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** Today. */
    public static String today() {
        return format().format(new Date());
    }

    /** The day of a time in milliseconds. */
    public static String formatDate(long millis) {
        return format().format(new Date(millis));
    }

    /** The time in milliseconds at the start of the given day. */
    public static long parseDate(String date) throws ParseException {
        return format().parse(date).getTime();
    }
}
