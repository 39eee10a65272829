// Stand-in for the alliance ad SDK (com.alliance.ssp.ad), an ad service that can't be had here.
package com.alliance.ssp.ad.impl.nativefeed;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class NMMeidaPlayer {
    public SimpleExoPlayer nmplayer;
}
