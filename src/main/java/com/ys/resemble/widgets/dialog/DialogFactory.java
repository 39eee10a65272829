/*
 * Makes a Dialog with no title bar whose window shows the given content view; cancelable decides
 * whether the back key can close it.
 */
package com.ys.resemble.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** Builds the app's plain dialogs around a content view. */
public class DialogFactory {
    public static Dialog createDialog(Context context, View content, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // The title feature must be turned off before setContentView, or the window rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
