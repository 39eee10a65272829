/*
 * Inflates a full-width, focusable popup with gallery, camera and cancel rows. Gallery and camera
 * close it and then report 1 or 2 to the listener; cancel only closes it.
 */
package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ys.resemble.R;

/** A bottom sheet to choose where a picture comes from: 1 the gallery, 2 the camera. */
public class PhotoPickerPopup extends PopupWindow {
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public PhotoPickerPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_photo_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set; outside taps close this focusable popup.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        view.findViewById(R.id.tvAlbum).setOnClickListener(v -> select(1));
        view.findViewById(R.id.tvCamera).setOnClickListener(v -> select(2));
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // The popup is closed before the listener runs, so the listener can open a picker or
        // another popup while this one is already gone.
        dismiss();
        // With no listener set, a pick only closes the popup.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
