package com.ys.resemble.exo.dkPlayer.player;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The player view: plays one url on an ExoPlayer, keeps the play state and tells its listeners
 * each change. start() prepares the url (or resumes), pause()/resume() hold and go on, release()
 * frees the player and returns to idle.
 */
public class VideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> stateListeners = new ArrayList<>();
    protected SimpleExoPlayer player;
    protected String url;
    private int playState = STATE_IDLE;
    private float speed = 1f;

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        if (player == null) {
            if (url == null || url.isEmpty()) {
                setPlayState(STATE_ERROR);
                return;
            }
            player = ExoPlayerFactory.newSimpleInstance(getContext(),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        setPlayState(STATE_PLAYBACK_COMPLETED);
                    }
                }
            });
            setPlayState(STATE_PREPARING);
            player.setPlaybackParameters(new PlaybackParameters(speed));
            player.prepare(new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getContext(), "resemble"))
                .createMediaSource(Uri.parse(url)));
            setPlayState(STATE_PREPARED);
        }
        player.setPlayWhenReady(true);
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (isPlaying()) {
            player.setPlayWhenReady(false);
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && playState == STATE_PAUSED) {
            player.setPlayWhenReady(true);
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return player != null && playState == STATE_PLAYING;
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /** Play position in ms; 0 while nothing is loaded. */
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Length in ms; 0 while nothing is loaded. */
    public long getDuration() {
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public int getCurrentPlayState() {
        if (player != null && playState == STATE_PLAYING && player.getPlaybackState() == Player.STATE_ENDED) {
            setPlayState(STATE_PLAYBACK_COMPLETED);
        }
        return playState;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    protected void setPlayState(int state) {
        if (playState == state) {
            return;
        }
        playState = state;
        for (OnStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
