package com.ys.resemble.exo.dkPlayer.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of a VideoView: it lies over the picture and hands each change of the player's
 * state to its components. A dissociated component is not laid into the controller (it lives in
 * a layout of its own) but still follows the state.
 */
public abstract class BaseVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private int playState;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        if (components.contains(component)) {
            return;
        }
        components.add(component);
        if (!isDissociate) {
            addView((View) component);
        }
        component.onPlayStateChanged(playState);
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        for (IControlComponent component : components) {
            component.onPlayStateChanged(playState);
        }
    }
}
