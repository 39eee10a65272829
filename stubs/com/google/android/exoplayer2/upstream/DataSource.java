// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a player not served here: it keeps
// state, volume and listeners and decodes nothing. Only the members the app calls.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
