/*
 * Reads the first clipboard item as text, giving "" when there is no manager, no clip or no item,
 * and clears the clipboard by putting an empty plain-text clip in place of the current one.
 */
package com.ys.resemble.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ys.resemble.app.AppApplication;

/** Reads and clears the system clipboard. */
public class ClipboardUtils {
    /** The clipboard's first text, or "". */
    public static String readClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The item-count check keeps getItemAt(0) below in range.
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns non-text items, such as a URI, into text.
        CharSequence text = manager.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard() {
        ClipboardManager manager = (ClipboardManager) AppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
