/*
 * Builds one report through setters that each return this, so all fields can be set in a single
 * chained expression such as new BaseReportData().setAppId(a).setType(t). Fields never set stay
 * null. Every value is a String, the ad's width and height included, so numbers must be turned
 * into text before being set.
 */
package com.dormelor.sdk.event.http.databean;

/** The body of one report, sent as JSON (its public fields). */
public class BaseReportData {
    public String appId;
    public String adsId;
    public String thAdsId;
    public String thAPPId;
    public String type;
    public String requestId;
    public String ext;
    public String adW;
    public String adH;

    /**
     * Like the other setters, this overwrites the field without checks: a second call keeps only
     * the last value, and passing null clears it.
     */
    public BaseReportData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BaseReportData setAdsId(String adsId) {
        this.adsId = adsId;
        return this;
    }

    public BaseReportData setThAdsId(String thAdsId) {
        this.thAdsId = thAdsId;
        return this;
    }

    public BaseReportData setThAPPId(String thAPPId) {
        this.thAPPId = thAPPId;
        return this;
    }

    public BaseReportData setType(String type) {
        this.type = type;
        return this;
    }

    public BaseReportData setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public BaseReportData setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public BaseReportData setAdW(String adW) {
        this.adW = adW;
        return this;
    }

    public BaseReportData setAdH(String adH) {
        this.adH = adH;
        return this;
    }
}
