package com.ys.resemble.exo.dkPlayer.controller;

/** A part of a player's controls that follows the player's state. */
public interface IControlComponent {
    /** state is one of the VideoView.STATE_ values. */
    void onPlayStateChanged(int state);
}
