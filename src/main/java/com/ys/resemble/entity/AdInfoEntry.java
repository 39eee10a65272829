/*
 * Holds one list of AdInfoDetailEntry for each of nine numbered ad positions, each read through
 * its own getter; there are no setters, so the private fields can only be filled by reflection, as
 * JSON parsers do.
 */
package com.ys.resemble.entity;

import java.util.List;

/** The ad configuration: the ads of each ad position. */
public class AdInfoEntry {
    /**
     * The position numbers are not consecutive: only 1, 3, 11, 15, 16, 17, 18, 20 and 22 are held,
     * and a list that was never filled stays null.
     */
    private List<AdInfoDetailEntry> ad_position_1;
    private List<AdInfoDetailEntry> ad_position_11;
    private List<AdInfoDetailEntry> ad_position_3;
    private List<AdInfoDetailEntry> ad_position_15;
    private List<AdInfoDetailEntry> ad_position_16;
    private List<AdInfoDetailEntry> ad_position_17;
    private List<AdInfoDetailEntry> ad_position_18;
    private List<AdInfoDetailEntry> ad_position_20;
    private List<AdInfoDetailEntry> ad_position_22;

    /**
     * Each getter returns the stored list itself, so callers must check for null before iterating.
     */
    public List<AdInfoDetailEntry> getAd_position_1() {
        return ad_position_1;
    }

    public List<AdInfoDetailEntry> getAd_position_11() {
        return ad_position_11;
    }

    public List<AdInfoDetailEntry> getAd_position_3() {
        return ad_position_3;
    }

    public List<AdInfoDetailEntry> getAd_position_15() {
        return ad_position_15;
    }

    public List<AdInfoDetailEntry> getAd_position_16() {
        return ad_position_16;
    }

    public List<AdInfoDetailEntry> getAd_position_17() {
        return ad_position_17;
    }

    public List<AdInfoDetailEntry> getAd_position_18() {
        return ad_position_18;
    }

    public List<AdInfoDetailEntry> getAd_position_20() {
        return ad_position_20;
    }

    public List<AdInfoDetailEntry> getAd_position_22() {
        return ad_position_22;
    }
}
