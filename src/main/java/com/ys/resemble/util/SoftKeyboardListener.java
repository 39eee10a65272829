package com.ys.resemble.util;

import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard opens or closes over a view, from the change of its visible height. */
public class SoftKeyboardListener {
    private final View view;
    private int visibleHeight;
    private OnSoftKeyboardChangeListener listener;

    public interface OnSoftKeyboardChangeListener {
        /** height: how much the visible area shrank (keyboard shown) or grew (hidden). */
        void onSoftKeyboardChanged(int height);
    }

    public SoftKeyboardListener(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    public void setListener(OnSoftKeyboardChangeListener listener) {
        this.listener = listener;
    }

    private void onLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // Changes smaller than a keyboard (e.g. the status bar) are not reported.
        if (visibleHeight != 0 && Math.abs(visibleHeight - height) > 200 && listener != null) {
            listener.onSoftKeyboardChanged(Math.abs(visibleHeight - height));
        }
        visibleHeight = height;
    }
}
