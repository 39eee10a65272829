package com.dormelor.sdk.event.http.databean;

/** An ad event to report: the ad, and for a failure its code and message. */
public class ReportData {
    private AdBean adBean;
    private int code;
    private String message;

    public AdBean getAdBean() {
        return adBean;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
