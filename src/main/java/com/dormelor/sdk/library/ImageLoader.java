package com.dormelor.sdk.library;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images into image views with Glide. */
public class ImageLoader {
    /** Loads a drawable resource; asGif plays it when it is an animated GIF. */
    public static void loadImage(Context context, int resId, ImageView view, boolean asGif) {
        if (asGif) {
            Glide.with(context).asGif().load(resId).into(view);
        } else {
            Glide.with(context).load(resId).into(view);
        }
    }

    /** Loads url, showing placeholder while it loads and error when it fails. */
    public static void loadImage(Context context, String url, int placeholder, int error, ImageView view, boolean asGif) {
        if (asGif) {
            Glide.with(context).asGif().load(url).placeholder(placeholder).error(error).into(view);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
        }
    }
}
