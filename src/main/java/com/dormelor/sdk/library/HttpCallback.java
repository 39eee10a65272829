package com.dormelor.sdk.library;

/** Hears the answer to a request; this one ignores it. code is -1 when no answer came. */
public class HttpCallback {
    public void onResult(String taskId, int code, String body) {
    }
}
