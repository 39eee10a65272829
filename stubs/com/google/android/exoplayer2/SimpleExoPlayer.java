// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a player not served here: it keeps
// state, volume and listeners and decodes nothing. Only the members the app calls.
// Preparing a source makes the player ready at once, with a fixed length; the position runs with
// the clock (times the speed) while it plays, and the player ends at the length.
package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    /** The length every stand-in source has. */
    public static final long STAND_IN_DURATION_MS = 30 * 60 * 1000;
    private long basePosition;
    private long baseTime;
    private float speed = 1f;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            basePosition = 0;
        }
        baseTime = SystemClock.elapsedRealtime();
        state = STATE_READY;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void setPlayWhenReady(boolean play) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        playWhenReady = play;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        if (state == STATE_READY && getCurrentPosition() >= STAND_IN_DURATION_MS) {
            state = STATE_ENDED;
            notifyState();
        }
        return state;
    }

    public long getCurrentPosition() {
        if (state == STATE_IDLE) {
            return 0;
        }
        long position = basePosition;
        if (playWhenReady) {
            position += (long) ((SystemClock.elapsedRealtime() - baseTime) * speed);
        }
        return Math.min(position, STAND_IN_DURATION_MS);
    }

    /** The length, or C.TIME_UNSET's value while nothing is prepared. */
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

    public void release() {
        playWhenReady = false;
        basePosition = 0;
        state = STATE_IDLE;
        listeners.clear();
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
