package com.ys.resemble.player.controller;

import android.content.Context;

import com.ys.resemble.exo.dkPlayer.controller.BaseVideoController;

/** The controller of the one-page-per-screen players: the pages' own views are its components. */
public class TikTokController extends BaseVideoController {
    public TikTokController(Context context) {
        super(context);
    }
}
