package com.ys.resemble.entity;

import java.io.Serializable;

/** One ad of an ad position: which SDK slot to load and where a tap leads. */
public class AdInfoDetailEntry implements Serializable {
    private int ad_id;
    private int ad_type;
    private int ad_source_id;
    private String sdk_ad_id;
    private int jump_type;
    private String jump_url;

    public int getAd_id() {
        return ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getAd_source_id() {
        return ad_source_id;
    }

    public String getSdk_ad_id() {
        return sdk_ad_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }
}
