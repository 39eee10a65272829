/*
 * Carries the ids of one ad and the URL its reports are sent to, exposed through getters only.
 * Nothing here assigns the fields, so on a plain instance every getter returns null and toString
 * prints "null" for each.
 */
package com.dormelor.sdk.event.http.databean;

/** An ad as the ad server describes it: the ids a report names, and where reports go. */
public class AdBean {
    private String appId;
    private String adId;
    private String thAdsId;
    private String thAppId;
    private String orderId;
    private String reportsUrl;
    private String ext;

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }

    public String getThAdsId() {
        return thAdsId;
    }

    public String getThAppId() {
        return thAppId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReportsUrl() {
        return reportsUrl;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order; string concatenation turns a null field
        // into the text null instead of throwing.
        return "AdBean{appId=" + appId + ", adId=" + adId + ", thAdsId=" + thAdsId + ", thAppId=" + thAppId
            + ", orderId=" + orderId + ", reportsUrl=" + reportsUrl + ", ext=" + ext + "}";
    }
}
