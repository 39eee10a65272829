package com.dormelor.sdk.library;

/** What a flow (feed) ad tells its screen. */
public interface FlowAdListener {
    void onClick();

    void onClose();

    void onError(int code);

    void onLoaded();

    void onExposure();
}
