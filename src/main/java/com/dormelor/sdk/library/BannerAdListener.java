package com.dormelor.sdk.library;

/** What a banner ad tells its screen; BannerAdHolder shows none, so it tells nothing yet. */
public interface BannerAdListener {
}
