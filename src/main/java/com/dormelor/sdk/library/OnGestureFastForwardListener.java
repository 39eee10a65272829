package com.dormelor.sdk.library;

/** The player view's fast-forward gesture, held for second seconds. */
public interface OnGestureFastForwardListener {
    void onFastForward(int second);
}
