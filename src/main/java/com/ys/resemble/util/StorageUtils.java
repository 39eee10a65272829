package com.ys.resemble.util;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

/** The space of the storage the app keeps its files on, as text such as "12.5 GB". */
public class StorageUtils {
    public static String getUsedSize(Context context) {
        StatFs fs = new StatFs(context.getFilesDir().getPath());
        return Formatter.formatFileSize(context, fs.getTotalBytes() - fs.getAvailableBytes());
    }

    public static String getAvailableSize(Context context) {
        return Formatter.formatFileSize(context, new StatFs(context.getFilesDir().getPath()).getAvailableBytes());
    }
}
