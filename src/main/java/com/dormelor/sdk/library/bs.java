package com.dormelor.sdk.library;

import android.view.TextureView;

import com.ys.resemble.exo.dkPlayer.render.RenderViewFactory;

/** The render view of the one-page-per-screen players. */
public class bs {
    /** A factory of texture views. */
    public static RenderViewFactory O000000o() {
        return TextureView::new;
    }
}
