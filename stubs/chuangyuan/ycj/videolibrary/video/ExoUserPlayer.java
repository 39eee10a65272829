// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here: ExoUserPlayer. It plays one URI at a time on the ExoPlayer
// stand-in (nothing is decoded) and tells the app's VideoInfoListener of a load error and of the
// end of the media.
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.dormelor.sdk.library.VideoInfoListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class ExoUserPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SimpleExoPlayer player;
    private VideoInfoListener listener;
    private final Runnable end = () -> {
        if (listener != null) {
            listener.onPlayEnd();
        }
    };
    private String uri;
    private long startAt;

    ExoUserPlayer(VideoPlayerView view) {
        player = new SimpleExoPlayer.Builder(view.getContext()).build();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                scheduleEnd();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (listener != null) {
                    listener.onPlayerError(error);
                }
            }
        });
    }

    private void scheduleEnd() {
        main.removeCallbacks(end);
        if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady() && player.getDuration() > 0) {
            float speed = player.getPlaybackParameters().speed;
            main.postDelayed(end, (long) ((player.getDuration() - player.getCurrentPosition()) / speed));
        }
    }

    public void setPlayUri(String uri) {
        this.uri = uri;
    }

    /** Where the next start begins. */
    public void setPosition(long position) {
        startAt = position;
    }

    public void startPlayer() {
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.seekTo(startAt);
        player.setPlayWhenReady(true);
    }

    /** Stops the media played now. */
    public void reset() {
        player.setPlayWhenReady(false);
        startAt = 0;
    }

    /** True when the player has nothing of its own (such as full screen) to close first. */
    public boolean onBackPressed() {
        return true;
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onResume() {
        if (uri != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void onPause() {
        player.setPlayWhenReady(false);
    }

    public void onDestroy() {
        main.removeCallbacks(end);
        player.release();
    }

    /** The ExoPlayer it plays on. */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** The media's duration in ms, 0 while unknown. */
    public long getDuration() {
        return Math.max(0, player.getDuration());
    }

    /** Play speed and pitch; the stand-in has no sound, so the pitch is not kept. */
    public void setPlaybackParameters(float speed, float pitch) {
        player.setPlaybackParameters(new PlaybackParameters(speed));
        scheduleEnd();
    }

    public void addVideoInfoListener(VideoInfoListener listener) {
        this.listener = listener;
    }
}
