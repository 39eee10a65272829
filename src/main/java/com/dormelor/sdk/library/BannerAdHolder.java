/*
 * Keeps a banner listener and, on show, the given layout; the entry passed to show is not stored,
 * and neither show nor destroy loads, draws or releases anything.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.widget.FrameLayout;

import com.ys.resemble.entity.AdInfoDetailEntry;

public class BannerAdHolder {


    private Context context;
    public FrameLayout adLayout;
    public BannerAdListener listener;

    public BannerAdHolder(Context context){
        this.context = context;
    }
    public void destroy(){
    }

    public void show(FrameLayout adLayout, AdInfoDetailEntry entry) {
        this.adLayout = adLayout;

    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

}
