package com.ys.resemble.entity;

import java.util.List;

/** The ad configuration: the ads of each ad position. */
public class AdInfoEntry {
    private List<AdInfoDetailEntry> ad_position_1;
    private List<AdInfoDetailEntry> ad_position_11;
    private List<AdInfoDetailEntry> ad_position_20;

    public List<AdInfoDetailEntry> getAd_position_1() {
        return ad_position_1;
    }

    public List<AdInfoDetailEntry> getAd_position_11() {
        return ad_position_11;
    }

    public List<AdInfoDetailEntry> getAd_position_20() {
        return ad_position_20;
    }
}
