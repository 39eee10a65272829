// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.utils;

public final class DeviceUtil {
    /** The app id the SDK was set up with; none here. */
    public static String getSSPAppId() {
        return "";
    }
}
