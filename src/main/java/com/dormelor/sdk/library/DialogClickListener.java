package com.dormelor.sdk.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * A dialog button listener that passes taps on to the wrapped one and drops it once the dialog's
 * window is gone, so a dialog the system keeps alive holds no screen.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener delegate;

    private DialogClickListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public static DialogClickListener wrap(DialogInterface.OnClickListener delegate) {
        return new DialogClickListener(delegate);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }

    public void clearOnDetach(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
            new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    delegate = null;
                }
            });
    }
}
