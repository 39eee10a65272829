package com.dormelor.sdk.library;

/** The player view's volume gesture: the new volume out of max. */
public interface OnGestureVolumeListener {
    void onVolumeChanged(int max, int current);
}
