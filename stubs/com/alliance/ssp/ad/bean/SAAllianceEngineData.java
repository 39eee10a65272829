// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.bean;

import java.util.List;

public class SAAllianceEngineData {
    private final List<SAAllianceAdData> data;
    private final String message;

    public SAAllianceEngineData(List<SAAllianceAdData> data, String message) {
        this.data = data;
        this.message = message;
    }

    public List<SAAllianceAdData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
