// Stand-in for ExoPlayer 2's SimpleExoPlayer (the player engine, not usable here). Nothing is
// decoded: prepare() loads the media item's URL over HTTP on a thread of its own; an HTTP error or
// an unreadable source becomes a source error, an answer becomes STATE_READY, and an HLS playlist
// gives the duration (the sum of its #EXTINF entries). The position runs with the clock while the
// player is ready and playWhenReady is set. Listeners are called on the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long duration = TIME_UNSET;
    private long position;
    /** elapsedRealtime when the position last started running, or -1 while it stands still. */
    private long runningSince = -1;
    private float speed = 1f;
    /** Bumped by each prepare and by release, so a late load of an older one is dropped. */
    private int loadId;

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

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        position = 0;
        duration = TIME_UNSET;
    }

    public void prepare() {
        int id = ++loadId;
        String uri = mediaItem.uri;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            try {
                long loaded = load(uri);
                main.post(() -> {
                    if (id == loadId) {
                        duration = loaded;
                        setState(STATE_READY);
                    }
                });
            } catch (IOException e) {
                main.post(() -> {
                    if (id == loadId) {
                        setState(STATE_IDLE);
                        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                        for (EventListener l : listeners) {
                            l.onPlayerError(error);
                        }
                    }
                });
            }
        }, "exoplayer-load").start();
    }

    private static long load(String uri) throws IOException {
        if (uri == null || !uri.startsWith("http")) {
            throw new IOException("Unsupported source: " + uri);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("Response code: " + code);
            }
            double seconds = 0;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                    }
                }
            }
            return seconds > 0 ? (long) (seconds * 1000) : TIME_UNSET;
        } finally {
            connection.disconnect();
        }
    }

    /** The older form: plays the URL an ExtractorMediaSource was made for. */
    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        setMediaItem(MediaItem.fromUri(((ExtractorMediaSource) source).uri));
        prepare();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        long p = position;
        if (runningSince >= 0) {
            p += (long) ((SystemClock.elapsedRealtime() - runningSince) * speed);
        }
        if (duration > 0) {
            p = repeatMode == REPEAT_MODE_ALL ? p % duration : Math.min(p, duration);
        }
        return p;
    }

    /** The position in the media played now (there are no ads here). */
    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return duration;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        position = getCurrentPosition();
        if (runningSince >= 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
        speed = parameters.speed;
    }

    public PlaybackParameters getPlaybackParameters() {
        return new PlaybackParameters(speed);
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (runningSince >= 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void release() {
        loadId++;
        setState(STATE_IDLE);
        listeners.clear();
    }

    private void setState(int newState) {
        position = getCurrentPosition();
        runningSince = newState == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
