/*
 * Plays a downloaded video full-screen in landscape and moves between episodes of the same
 * download list. initData reads the entry, the optional episode list and a flag from the intent.
 * It restores the last saved position from local watch history, matched by name, and finds the
 * entry's index in the list by streamid. It then builds the player with gesture listeners and
 * starts it on a URL that either goes through the local server's m3u8 endpoint or uses the entry's
 * own url. Episode changes come from the next button, the end of playback or an
 * EpisodeSelectEvent2. Each reset resets the player and starts at 0, and onPause writes the
 * current position back to history.
 */
package com.ys.resemble.ui.mine;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.MediaDataSource;
import com.dormelor.sdk.library.OnGestureBrightnessListener;
import com.dormelor.sdk.library.OnGestureVolumeListener;
import com.dormelor.sdk.library.RxBus;
import com.dormelor.sdk.library.VideoInfoListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.databinding.ActivityDownloadVideoPlayBinding;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.event.EpisodeSelectEvent2;
import com.ys.resemble.util.UrlCodec;
import com.ys.resemble.widgets.dialog.SpeedDialog;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarColorUtil;
import me.goldze.mvvmhabit.utils.StringUtils;

public class DownloadVideoPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the "videoDownloadList" extra in initData; may be null, and playAt indexes into
     * it without a check.
     */
    public List<VideoDownloadEntity> playList = new ArrayList<>();
    //下一集
    private ImageView nextButton;

    private TextView speedText;
    private ImageView backButton;
    private RelativeLayout speedLayout;
    private ImageView moreButton;
    private TextView setNumText;

    //倍速加载框
    private com.ys.resemble.widgets.dialog.SpeedDialog speedDialog;

    //普通选集框
    private com.ys.resemble.widgets.dialog.downloadcomplete.EpisodeListDialog episodeDialog;

    //多季选集框
    private com.ys.resemble.widgets.dialog.downloadcomplete.SeriesListDialog seriesDialog;

    //屏幕选项框
    private com.ys.resemble.widgets.dialog.MoreDialog moreDialog;

    /**
     * Replaced by playAt and playNext, so saveHistory always records the episode now playing.
     */
    private VideoDownloadEntity currentEntry;
    /**
     * Read only once in initData to seek to the saved position; later episodes start at 0.
     */
    private VideoLookHistoryEntry lookHistory;
    private chuangyuan.ycj.videolibrary.video.ExoUserPlayer videoPlayer;

    /**
     * Index of currentEntry in playList; stays 0 when playList is null or no streamid matches.
     */
    private int currentIndex = 0;
    private ProgressBar brightnessProgress;
    private ProgressBar audioProgress;
    private ImageView fastForwardIcon;

    /**
     * When true, the next and episode buttons are made visible; otherwise they keep the layout's
     * visibility.
     */
    private boolean fromHistory;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_download_video_play;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Episode dialogs report a chosen position through this event, handled by
        // onEpisodeSelected.
        addSubscribe(RxBus.getDefault().toObservable(EpisodeSelectEvent2.class)
                .subscribe(episodeSelectEvent2 -> onEpisodeSelected(episodeSelectEvent2)));
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // dismissDialog runs only when the activity returned by that call is this instance.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    public DownloadVideoPlayViewModel createViewModel() {
        return new DownloadVideoPlayViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        // These values come from the "videoDownloadEntry", "videoDownloadList" and "flag" extras.
        // playList may be null and is checked before it is scanned or played from.
        currentEntry = (VideoDownloadEntity) getIntent().getSerializableExtra("videoDownloadEntry");
        playList = (List<VideoDownloadEntity>) getIntent().getSerializableExtra("videoDownloadList");
        fromHistory = getIntent().getBooleanExtra("flag", false);

        speedText = findViewById(R.id.tv_speed);
        speedLayout = findViewById(R.id.rl_speed);
        speedLayout.setOnClickListener(this);

        moreButton = findViewById(R.id.iv_video_more);
        moreButton.setOnClickListener(this);

        //本地播放记录
        ArrayList<VideoLookHistoryEntry> videoLookHistoryList = VideoLookHistoryDao.getInstance().queryItemHistory(currentEntry.getId());
        // When several history rows match the saved name, the last one wins. With no match,
        // lookHistory stays null and playback starts from 0.
        if (videoLookHistoryList.size() > 0) {
            for (int i = 0; i < videoLookHistoryList.size(); i++) {
                // Types 2, 3 and 4 compare by complete_name, all other types by name, the same
                // rule saveHistory uses when writing.
                if ((currentEntry.getVideoType() == 2 || currentEntry.getVideoType() == 4 || currentEntry.getVideoType() == 3 ? currentEntry.getComplete_name() : currentEntry.getName()).equals(videoLookHistoryList.get(i).getName()))
                    lookHistory = videoLookHistoryList.get(i);
            }
        }

        // 查询选择的是第几集(根据下载集数的index来)
        if (playList != null) {
            for (int i = 0; i < playList.size(); i++) {
                // The first entry with an equal streamid wins; for a list A, B, C opened on B,
                // currentIndex becomes 1.
                if (currentEntry.getStreamid().equals(playList.get(i).getStreamid())) {
                    currentIndex = i;
                    break;
                }
            }
        }

        //返回按钮
        backButton = this.findViewById(R.id.exo_controls_back);
        brightnessProgress = this.findViewById(R.id.exo_video_audio_brightness_pro_my);
        audioProgress = this.findViewById(R.id.exo_video_audio_pro_my);
        fastForwardIcon = this.findViewById(R.id.exo_video_fast_img_my);
        nextButton = findViewById(R.id.iv_exo_next);
        setNumText = findViewById(R.id.tv_set_num);
        nextButton.setOnClickListener(this);
        setNumText.setOnClickListener(this);
        if (fromHistory) {
            nextButton.setVisibility(View.VISIBLE);
            setNumText.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The player's title is set once from complete_name; playAt and playNext update it on the
        // view.
        videoPlayer = new chuangyuan.ycj.videolibrary.video.VideoPlayerManager.Builder(this, 1, R.id.exo_play_context_id)
                .setDataSource(new chuangyuan.ycj.videolibrary.whole.WholeMediaSource(this, new MediaDataSource(this, null)))
                .O00000o0(true)
                .O000000o(false)
                .O00000Oo(false)
                .setTitle(currentEntry.getComplete_name())


                .setOnGestureBrightnessListener(new OnGestureBrightnessListener() {
                    @Override
                    public void onBrightnessChanged(int max, int current) {
                        ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId.getGestureBrightnessLayout().setVisibility(View.VISIBLE);
                        // The bar is rescaled on every callback, since max comes with each call.
                        brightnessProgress.setMax(max);
                        brightnessProgress.setProgress(current);
                    }
                })

                .setOnGestureVolumeListener(new OnGestureVolumeListener() {
                    @Override
                    public void onVolumeChanged(int maxVolume, int currentVolume) {
                        ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId.getGestureAudioLayout().setVisibility(View.VISIBLE);
                        audioProgress.setMax(maxVolume);
                        audioProgress.setProgress(currentVolume);
                    }
                })

                .setOnGestureFastForwardListener(new com.dormelor.sdk.library.OnGestureFastForwardListener() {
                    @Override
                    public void onFastForward(int second) {
                        ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId.getGestureFastForwardLayout().setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(DownloadVideoPlayActivity.this, R.drawable.ic_video_fast, fastForwardIcon, true);
                        // Each fast-forward gesture passes 2.0f and 1.0f to setPlaybackParameters.
                        videoPlayer.setPlaybackParameters(2.0f, 1.0f);
                    }
                })

                .create();

        String playUrl;
        if (!StringUtils.isEmpty(currentEntry.getOrginal_url())) {
            playUrl = "http://127.0.0.1:" + AppApplication.serverPort + "/resource.m3u8?src=" + UrlCodec.encode(currentEntry.getOrginal_url());
        } else {
            playUrl = currentEntry.getUrl();
        }

        // The saved position is applied after the source is set and before startPlayer is called.
        if (!StringUtils.isEmpty(playUrl)) {
            videoPlayer.setPlayUri(playUrl);
            if (lookHistory != null) {
                videoPlayer.setPosition(lookHistory.getContentPosition());
            }
            videoPlayer.startPlayer();
        }

        videoPlayer.addVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayWhenReadyChanged(boolean isPlayWhenReady) {
            }

            @Override
            public void onDurationChanged(long duration) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayEnd() {
                // At the last index playback just stops, so the "last episode" toast in playNext
                // appears only for the button; with 3 episodes and index 2 nothing happens.
                if (playList != null && playList.size() > 0) {
                    if (currentIndex == playList.size() - 1) {
                        return;
                    }
                    playNext();
                }
            }
        });

        ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId.O00000Oo(true);

        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void onEpisodeSelected(EpisodeSelectEvent2 episodeSelectEvent2) throws Exception {
        // The index is stored for any type, but only types 2, 3 and 4 switch playback.
        currentIndex = episodeSelectEvent2.position;
        if (currentEntry.getVideoType() == 3) {
            playAt(episodeSelectEvent2.position);
        } else if (currentEntry.getVideoType() == 2 || currentEntry.getVideoType() == 4) {
            playAt(episodeSelectEvent2.position);
        }
    }


    /**
     * Expects a non-null playList and an index within it; the player is reset before the new URI
     * is set, and the saved history position is not applied.
     */
    public void playAt(int index) {
        currentEntry = playList.get(index);
        String playUrl;
        if (!StringUtils.isEmpty(currentEntry.getOrginal_url())) {
            playUrl = "http://127.0.0.1:" + AppApplication.serverPort + "/resource.m3u8?src=" + UrlCodec.encode(currentEntry.getOrginal_url());
        } else {
            playUrl = currentEntry.getUrl();
        }
        videoPlayer.reset();
        videoPlayer.setPlayUri(playUrl);
        ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId.setTitle(currentEntry.getComplete_name());
        videoPlayer.setPosition(0L);
        videoPlayer.startPlayer();

    }

    public void playNext() {
        if (playList != null && playList.size() > 0) {
            // With 3 episodes, index 0 moves to 1 through the pre-increment, while index 2 shows a
            // toast and leaves playback as is.
            if (currentIndex >= playList.size() - 1) {
                me.goldze.mvvmhabit.utils.ToastUtils.showShort("已经播放到最后一集");
                return;
            } else {
                currentEntry = playList.get(++currentIndex);
            }
            String playUrl;
            if (!StringUtils.isEmpty(currentEntry.getOrginal_url())) {
                playUrl = "http://127.0.0.1:" + AppApplication.serverPort + "/resource.m3u8?src=" + UrlCodec.encode(currentEntry.getOrginal_url());
            } else {
                playUrl = currentEntry.getUrl();
            }
            videoPlayer.reset();
            videoPlayer.setPlayUri(playUrl);
            ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId.setTitle(currentEntry.getComplete_name());
            videoPlayer.setPosition(0L);
            videoPlayer.startPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity; the player's own onBackPressed still runs first when
        // a player exists.
        if (videoPlayer != null && videoPlayer.onBackPressed()) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_more:
                // A new more-options dialog is built on every click, while the speed dialog below
                // is built once and reused.
                moreDialog = new com.ys.resemble.widgets.dialog.MoreDialog(DownloadVideoPlayActivity.this, this, ((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId);
                moreDialog.showAtLocation(((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId, Gravity.RIGHT, 0,
                        0);
                break;
            case R.id.rl_speed:
                if (speedDialog == null) {
                    // Built with speedText so the dialog can show the chosen speed on the button
                    // label.
                    speedDialog = new SpeedDialog(DownloadVideoPlayActivity.this, videoPlayer, speedText);
                }
                speedDialog.showAtLocation(((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId, Gravity.RIGHT, 0, 0);
                break;

            case R.id.iv_exo_next:
                if (videoPlayer != null)
                    playNext();
                break;

            case R.id.tv_set_num:
                // Without an entry and a list there is nothing to choose from, so the click does
                // nothing.
                if (currentEntry != null && playList != null) {
                    // Types 2 and 4 use the plain episode dialog, type 3 the series dialog; other
                    // types show none.
                    if (currentEntry.getVideoType() == 2 || currentEntry.getVideoType() == 4) {
                        episodeDialog = new com.ys.resemble.widgets.dialog.downloadcomplete.EpisodeListDialog(DownloadVideoPlayActivity.this, playList, currentIndex);
                        episodeDialog.showAtLocation(((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId, Gravity.RIGHT, 0
                                , 0);

                    }
                    else if (currentEntry.getVideoType() == 3) {
                        seriesDialog = new com.ys.resemble.widgets.dialog.downloadcomplete.SeriesListDialog(DownloadVideoPlayActivity.this, playList, currentIndex);
                        seriesDialog.showAtLocation(((ActivityDownloadVideoPlayBinding) binding).exoPlayContextId, Gravity.RIGHT
                                , 0
                                , 0
                        );
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoPlayer != null) {
            // The player gets the new configuration before the activity's own handling.
            videoPlayer.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColorUtil.setColor(this, false, R.color.black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy; the dialogs only have their references
        // dropped.
        if (videoPlayer != null)
            videoPlayer.onDestroy();
        if (speedDialog != null) {
            speedDialog = null;
        }

        if (moreDialog != null) {
            moreDialog = null;
        }

        if (episodeDialog != null) {
            episodeDialog = null;
        }

        if (seriesDialog != null) {
            seriesDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved before the player is paused, reading the position from the live player.
        saveHistory();
        if (videoPlayer != null)
            videoPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null)
            videoPlayer.onResume();
    }

    public void saveHistory() {
        // Nothing is saved when no player instance exists or the position is 0, so an unplayed
        // episode leaves history unchanged.
        if (videoPlayer.getPlayer() != null) {
            if (videoPlayer.getPlayer().getContentPosition() > 0L) {
                VideoLookHistoryEntry entry = new VideoLookHistoryEntry();
                // The id is the key initData passes to queryItemHistory, and the name below is
                // matched against it.
                entry.setId(currentEntry.getId());

                // initData looks history up by the same name: complete_name for types 2, 3 and 4,
                // name for other types.
                if (currentEntry.getVideoType() == 2 || currentEntry.getVideoType() == 4 || currentEntry.getVideoType() == 3) {
                    entry.setName(currentEntry.getComplete_name());
                } else {
                    entry.setName(currentEntry.getName());
                }

                entry.setCoverUrl(currentEntry.getCoverUrl());
                entry.setVideoDesc("");
                entry.setVideoType(currentEntry.getVideoType());
                entry.setUrl(currentEntry.getUrl());
                entry.setUpdateTime(System.currentTimeMillis());

                //本地看到第几集
                entry.setCurrent(currentEntry.getVideo_position());
                entry.setContentPosition(videoPlayer.getPlayer().getContentPosition());
                // Duration comes from the player wrapper, position from the underlying player.
                entry.setDuration(videoPlayer.getDuration());

                //保存离线下载播放记录
                VideoLookHistoryDao.getInstance().insertHistory(entry);
            }
        }
    }
}
