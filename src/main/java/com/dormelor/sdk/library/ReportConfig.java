package com.dormelor.sdk.library;

/**
 * Where ad reports go: the content server, whose address is the setting "resemble.server.url"
 * (a system property), on this machine by default.
 */
public final class ReportConfig {
    public static String getBaseUrl() {
        return System.getProperty("resemble.server.url", "http://localhost:8080/");
    }
}
