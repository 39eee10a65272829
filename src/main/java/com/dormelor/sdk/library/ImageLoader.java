package com.dormelor.sdk.library;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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

    /** Loads an image from url, showing placeholderRes until it arrives and errorRes if it fails. */
    public static void loadImage(Context context, String url, int placeholderRes, int errorRes, ImageView view,
                                 boolean asGif) {
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(errorRes);
        if (asGif) {
            Glide.with(context).asGif().load(url).apply(options).into(view);
        } else {
            Glide.with(context).load(url).apply(options).into(view);
        }
    }
}
