// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.bean;

import java.io.Serializable;

public class Material implements Serializable {
    private final String videourl;
    private final String ldp;

    public Material(String videourl, String ldp) {
        this.videourl = videourl;
        this.ldp = ldp;
    }

    public String getVideourl() {
        return videourl;
    }

    /** The landing page a click opens; empty when the ad has none. */
    public String getLdp() {
        return ldp;
    }
}
