package com.dormelor.sdk.library;

/** Builds the address of a report path on the report server. */
public final class UrlBuilder {
    public static String build(String path) {
        String base = ReportConfig.getBaseUrl();
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }
}
