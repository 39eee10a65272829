// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): a player with the
// real one's state, position and listeners, and no decoding. Once prepared with a media item it
// is ready at once, with a fixed length; the position runs with the clock (times the speed)
// while it plays, and the player ends at the length.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    /** The length every stand-in media item has. */
    public static final long STAND_IN_DURATION_MS = 30 * 60 * 1000;

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaItem item;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long basePosition;
    private long baseTime;
    private float speed = 1f;

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem item) {
        this.item = item;
        basePosition = 0;
        setState(STATE_IDLE);
    }

    public void prepare() {
        if (item != null) {
            baseTime = SystemClock.elapsedRealtime();
            setState(STATE_READY);
        }
    }

    public void setPlayWhenReady(boolean play) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        playWhenReady = play;
        notifyListeners();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        if (state == STATE_READY && getCurrentPosition() >= STAND_IN_DURATION_MS) {
            setState(STATE_ENDED);
        }
        return state;
    }

    public long getCurrentPosition() {
        if (state == STATE_IDLE) {
            return 0;
        }
        long position = basePosition;
        if (state == STATE_READY && playWhenReady) {
            position += (long) ((SystemClock.elapsedRealtime() - baseTime) * speed);
        }
        return Math.min(position, getDuration());
    }

    /** The length, or C.TIME_UNSET's value (a very negative number) before the item is prepared. */
    public long getDuration() {
        return state == STATE_IDLE ? Long.MIN_VALUE + 1 : STAND_IN_DURATION_MS;
    }

    public void seekTo(long positionMs) {
        basePosition = Math.max(0, positionMs);
        baseTime = SystemClock.elapsedRealtime();
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        speed = parameters.speed;
    }

    public PlaybackParameters getPlaybackParameters() {
        return new PlaybackParameters(speed);
    }

    public void release() {
        item = null;
        playWhenReady = false;
        basePosition = 0;
        setState(STATE_IDLE);
        listeners.clear();
    }

    private void setState(int newState) {
        state = newState;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
