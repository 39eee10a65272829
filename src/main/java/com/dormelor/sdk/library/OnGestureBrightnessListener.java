package com.dormelor.sdk.library;

/** The player view's brightness gesture: the new level out of max. */
public interface OnGestureBrightnessListener {
    void onBrightnessChanged(int max, int current);
}
