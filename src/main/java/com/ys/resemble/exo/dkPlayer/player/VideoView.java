/*
 * Wraps one SimpleExoPlayer at a time, built fresh in startPlay and dropped in releasePlayer, with
 * playState as the one state that callers and listeners read. ExoPlayer's callbacks come back here
 * and are mapped to the STATE_ values, which setPlayState hands first to the controller, then to
 * each listener. setUrl, and setRenderViewFactory if a picture is wanted, must come before
 * start(), since startPlay reads them only when it builds a player; lastPosition carries the place
 * across a rebuild.
 */
package com.ys.resemble.exo.dkPlayer.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ys.resemble.exo.dkPlayer.controller.BaseVideoController;
import com.ys.resemble.exo.dkPlayer.render.RenderViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A player view over ExoPlayer: start() prepares the URL and plays it, with the render view and
 * the controller laid over each other. Each change of the play state goes to the controller.
 * release() frees the player but keeps the URL and the last position and duration readable,
 * so resume() can start again from there; reset() forgets them. State listeners hear each change.
 */
public class VideoView extends FrameLayout implements Player.EventListener {
    /**
     * Play states for the controller and listeners; onPlayerStateChanged and onPlayerError choose
     * most of them from ExoPlayer's callbacks.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;

    protected SimpleExoPlayer player;
    protected String url;
    private BaseVideoController controller;
    private RenderViewFactory renderViewFactory;
    private View renderView;
    /**
     * Read only in startPlay, so a change takes effect when the next player is built.
     */
    private boolean looping;
    private boolean mute;
    private int playState = STATE_IDLE;
    /**
     * Saved by releasePlayer; the getters return them while no player exists, and startPlay seeks
     * to lastPosition before preparing.
     */
    private long lastPosition;
    private long lastDuration;
    private OnPlayerErrorListener onPlayerErrorListener;
    private final List<OnStateChangeListener> stateListeners = new ArrayList<>();
    private float speed = 1f;

    public interface OnPlayerErrorListener {
        void onPlayerError(ExoPlaybackException error);
    }

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f);
        }
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.renderViewFactory = renderViewFactory;
    }

    public void setVideoController(BaseVideoController controller) {
        // The old controller is removed first so only one lies over the picture; the new one is
        // added last, above the render view, and told the current state at once so it does not
        // show a stale one.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayState(playState);
        }
    }

    public void setOnPlayerErrorListener(OnPlayerErrorListener listener) {
        onPlayerErrorListener = listener;
    }

    /** Starts the URL from the beginning, or goes on when paused. */
    public void start() {
        // A fresh start: releasePlayer saves the old position, so lastPosition is zeroed after it
        // to begin at the start. Playing, buffering or prepared states are left as they are.
        if (player == null || playState == STATE_IDLE || playState == STATE_ERROR) {
            releasePlayer();
            lastPosition = 0;
            startPlay();
        } else if (playState == STATE_PAUSED) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    /** Goes on after pause(), or starts the URL again where release() left it. */
    public void resume() {
        // With no player, only a position saved by release() restarts playback; a null URL or a
        // saved position of 0 does nothing.
        if (player != null) {
            player.setPlayWhenReady(true);
        } else if (url != null && lastPosition > 0) {
            startPlay();
        }
    }

    /** Prepares the URL again, from the start or from the current position. */
    public void replay(boolean resetPosition) {
        // The position is taken before releasePlayer, which overwrites lastPosition with the
        // current one; with resetPosition true at 42000 ms, position is 0, releasePlayer stores
        // 42000, and the next step puts 0 back.
        long position = resetPosition ? 0 : getCurrentPosition();
        releasePlayer();
        lastPosition = position;
        startPlay();
    }

    public void release() {
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    /** Stops playback and forgets the URL and position. */
    public void reset() {
        // release() saves position and duration first, so they are cleared after it.
        release();
        url = null;
        lastPosition = 0;
        lastDuration = 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : lastPosition;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : lastDuration;
    }

    public boolean isPlaying() {
        return player != null && playState == STATE_PLAYING;
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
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
        return playState;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    protected MediaItem getMediaItem(String url) {
        return MediaItem.fromUri(url);
    }

    private void startPlay() {
        // A null or empty URL builds no player and leaves the state unchanged.
        if (url == null || url.isEmpty()) {
            return;
        }
        player = new SimpleExoPlayer.Builder(getContext()).build();
        player.addListener(this);
        // Looping, mute and speed are applied to each new player, so values set while no player
        // existed still take effect.
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        player.setVolume(mute ? 0f : 1f);
        player.setPlaybackParameters(new PlaybackParameters(speed));
        // The render view is made once per player and added at index 0, under the controller;
        // releasePlayer removes it, so each rebuild makes a new one.
        if (renderViewFactory != null && renderView == null) {
            renderView = renderViewFactory.createRenderView(getContext());
            addView(renderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        player.setMediaItem(getMediaItem(url));
        // The seek is set before prepare() so playback begins at the saved position rather than at
        // zero.
        if (lastPosition > 0) {
            player.seekTo(lastPosition);
        }
        player.prepare();
        player.setPlayWhenReady(true);
        setPlayState(STATE_PREPARING);
    }

    private void releasePlayer() {
        if (player != null) {
            // Position and duration are saved before the player is released and dropped.
            lastPosition = player.getCurrentPosition();
            lastDuration = player.getDuration();
            player.release();
            player = null;
        }
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY maps to playing or paused by playWhenReady; buffering while preparing is ignored
        // so the first load stays PREPARING; ExoPlayer's IDLE changes nothing.
        if (playbackState == Player.STATE_READY) {
            setPlayState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
        } else if (playbackState == Player.STATE_ENDED) {
            setPlayState(STATE_PLAYBACK_COMPLETED);
        } else if (playbackState == Player.STATE_BUFFERING && playState != STATE_PREPARING) {
            setPlayState(STATE_BUFFERING);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The state is set before the listener runs, so the listener already sees STATE_ERROR.
        setPlayState(STATE_ERROR);
        if (onPlayerErrorListener != null) {
            onPlayerErrorListener.onPlayerError(error);
        }
    }

    protected void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        // Listeners are called over a copy, so one may add a listener during the call without
        // breaking the loop; the controller hears first.
        for (OnStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
