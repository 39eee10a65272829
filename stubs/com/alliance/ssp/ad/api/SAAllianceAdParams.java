// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
// The ad slot asked for, and the screen values the SDK fills its report macros with.
package com.alliance.ssp.ad.api;

public class SAAllianceAdParams {
    public static String __LEMON__WIDTH__VALUE = "";
    public static String __LEMON__HEIGHT__VALUE = "";
    public static String __LEMON__AD__X__VALUE = "";
    public static String __LEMON__AD__Y__VALUE = "";
    public static long __LEMON__Start_TIMESTAMP__VALUE = 0;
    public static int Screen_Width = 0;
    public static int Screen_Height = 0;

    private final String posId;
    private final boolean mute;

    public SAAllianceAdParams(String posId, boolean mute) {
        this.posId = posId;
        this.mute = mute;
    }

    public String getPosId() {
        return posId;
    }

    public boolean getMute() {
        return mute;
    }
}
