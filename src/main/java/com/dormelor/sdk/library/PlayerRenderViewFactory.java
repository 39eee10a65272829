package com.dormelor.sdk.library;

import android.view.View;

import com.ys.resemble.exo.dkPlayer.render.RenderViewFactory;

/** The render view of the one-page-per-screen players. */
public class PlayerRenderViewFactory {
    /** Plain views: the player engine of this build draws no picture. */
    public static RenderViewFactory create() {
        return View::new;
    }
}
