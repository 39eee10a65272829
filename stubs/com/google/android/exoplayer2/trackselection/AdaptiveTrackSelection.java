// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a player not served here: it keeps
// state, volume and listeners and decodes nothing. Only the members the app calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
