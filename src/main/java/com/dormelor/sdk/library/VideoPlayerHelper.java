/*
 * Builds ExoPlayer instances that read a video through a disk cache from SimpleCacheProvider and
 * go to the network on a miss. Calls must come in order: initContext sets the context and upstream
 * factory; setVideoUrl needs that context to get the cache and parses the URI; then createPlayer
 * or createMediaPlayer makes and prepares a new player with the helper's shared track selector.
 * createMediaPlayer also wraps the player in an NMMeidaPlayer.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alliance.ssp.ad.impl.nativefeed.NMMeidaPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class VideoPlayerHelper {

    private Context context;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private ExtractorMediaSource mediaSource;
    private SimpleCache cache;
    private String videoUrl;
    private Uri videoUri;
    /**
     * One bandwidth meter feeds adaptive track selection, and the resulting selector is reused by
     * every player this helper creates.
     */
    private BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    private TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

    private NMMeidaPlayer mediaPlayer;

    /**
     * Any exception is swallowed without logging. If player creation throws, this returns whatever
     * player the field held before, which is null on a new helper.
     */
    public SimpleExoPlayer createPlayer() {
        try {
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            // Reads check the cache first and go to the upstream factory on a miss. The wrapper
            // stays local, so a later call wraps the plain factory again rather than this wrapper.
            DataSource.Factory cacheFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
            mediaSource = new ExtractorMediaSource.Factory(cacheFactory).createMediaSource(videoUri);
            player.prepare(mediaSource);
        } catch (Exception e) {
        }
        return player;
    }

    public void initContext(Context context) {
        this.context = context;
        // Upstream requests use the user-agent string "seyed".
        this.dataSourceFactory = new DefaultDataSourceFactory(context, "seyed");
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Needs the context from initContext. Calling this first passes a null context to the
        // cache provider.
        this.cache = SimpleCacheProvider.getCache(context);
        this.videoUri = Uri.parse(this.videoUrl);
    }

    /**
     * Works like createPlayer, but logs failures and returns a new wrapper whose nmplayer field
     * holds the player, which may be null if creation failed.
     */
    public NMMeidaPlayer createMediaPlayer() {
        mediaPlayer = new NMMeidaPlayer();
        try {
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            DataSource.Factory cacheFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
            mediaSource = new ExtractorMediaSource.Factory(cacheFactory).createMediaSource(videoUri);
            player.prepare(mediaSource);
        } catch (Exception e) {
            Log.e("ADallianceLog", String.valueOf(e.getMessage()));
        }
        mediaPlayer.nmplayer = player;
        return mediaPlayer;
    }

}
