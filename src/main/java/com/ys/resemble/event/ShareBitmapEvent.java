package com.ys.resemble.event;

import android.graphics.Bitmap;

/** The picture the share sheet shares; posted sticky. */
public class ShareBitmapEvent {
    public Bitmap bitmap;

    public ShareBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
