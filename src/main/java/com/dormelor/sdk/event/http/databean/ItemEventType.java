package com.dormelor.sdk.event.http.databean;

/** One tracking event of an ad: the URL to call when it happens. */
public class ItemEventType {
    private String notify_url;

    public String getNotify_url() {
        return notify_url;
    }
}
