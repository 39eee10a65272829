package com.ys.resemble.exo.dkPlayer.render;

import android.content.Context;
import android.view.View;

/** Makes the view the player draws its picture on. */
public interface RenderViewFactory {
    View createRenderView(Context context);
}
