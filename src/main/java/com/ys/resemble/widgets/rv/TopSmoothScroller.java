package com.ys.resemble.widgets.rv;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** Scrolls smoothly until the target row is at the top of the list. */
public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
