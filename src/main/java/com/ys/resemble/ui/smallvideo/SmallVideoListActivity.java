/*
 * Plays a vertically paged list of short episodes, moving one shared ExoVideoView into whichever
 * page is selected and fetching a fresh play URL for each episode through
 * SmallVideoListNewViewModel. initData builds the player and pager, then requestPlayData asks the
 * view model to verify identity. The view model's events then load the recommendation list, open a
 * slide or SMS check, or return an episode URL that collectionEvent stores and plays. A countdown
 * sized by AppPrefs.getUrlRefreshInterval (seconds) asks for the URL again with status 4 when it
 * fires, and a 403 source error sets needReloadUrl so the next status 4 or 5 result replays with
 * the new address. onPause and onResume stop and resume that countdown from the time left, while
 * onPause and onStop save watch history and report stay time.
 */
package com.ys.resemble.ui.smallvideo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.PlayerRenderViewFactory;
import com.dormelor.sdk.library.PlayerViewUtils;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.RxBus;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.databinding.ActivitySmallVideoListNewBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.entity.VideoDetailVerifyEntry;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.event.EpisodeSelectEvent;
import com.ys.resemble.exo.ExoVideoView;
import com.ys.resemble.exo.VideoPlayerHelper;
import com.ys.resemble.exo.dkPlayer.player.VideoView;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.ys.resemble.player.controller.TikTokController;
import com.ys.resemble.ui.smallvideo.adapter.ShortVideoListAdapter;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.OnViewPagerListener;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.CountdownTimer;
import com.ys.resemble.util.JsonUtils;
import com.ys.resemble.widgets.dialog.DialogFactory;
import com.ys.resemble.widgets.dialog.EpisodePopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

/**
 * Nearly every callback reads videoList at currentPosition, so those two fields must stay in step
 * with the pager and the adapter.
 */
public class SmallVideoListActivity extends BaseActivity {
    /**
     * Pages one item at a time and reports init, select and release callbacks that drive playback.
     */
    ViewPagerLayoutManager layoutManager;
    /**
     * Single player instance, detached and re-added to the container of each newly played page.
     */
    private ExoVideoView videoView;

    /**
     * Passed as the status argument of loadVideoCollection after a verification succeeds; 0 for
     * checkPageEvent, taken from the event for redirectEvent.
     */
    public int verifyType = 0;
    /**
     * True sends a finished verification to verifyIdentity, which leads to the list; false sends
     * it to loadVideoCollection, which leads to the current episode's URL.
     */
    public boolean useVerifyFlow = true;
    /**
     * Set by a 403 source error or reloadEvent 1; a status 4 or 5 collectionEvent clears it and
     * replays the new URL, and it is also forwarded with every requestPlayUrl.
     */
    public boolean needReloadUrl = false;
    public boolean isDataPending = false;

    private int videoId;
    private RecommandVideosEntity recommendEntity;
    private ShortVideoListAdapter adapter;
    /**
     * Index into videoList; starts at 0, moved by onPageSelected and by the watch-history restore
     * in loadVideoList.
     */
    private int currentPosition;
    private EpisodePopupWindow episodePopup;

    private VideoPlayerHelper playerHelper;
    /**
     * Only the first playEpisode compares the device clock with the server time.
     */
    private boolean firstPlay = true;
    /**
     * Null means no countdown is running; every stop path cancels and nulls it, so startPlayTimer
     * builds a new one.
     */
    private CountdownTimer countdownTimer = null;
    private int collectionId = 0;
    private int episodeId = 0;
    private VideoLookHistoryEntry lookHistory;
    /**
     * Millisecond timestamp of the last countdown start; startPlayTimer subtracts the time elapsed
     * since it from remainingDelayMs.
     */
    private long lastTimerCheck = 0;
    /**
     * Index into collectionVideos of the playing episode, saved in history and handed to the
     * episode popup.
     */
    private int currentEpisode;

    /**
     * The adapter's list; loadVideoList fills it with the same objects held in collectionVideos.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    private List<VideoBean> collectionVideos = new ArrayList<>();
    private WebView verifyWebView;
    /**
     * Scheme and host of the first verification URL, compared by the JS bridge with the current
     * page.
     */
    private Uri verifyPageOrigin;
    /**
     * Latest URL the verification WebView navigated to; volatile because the JavaScript bridge
     * reads it from a thread other than the UI thread.
     */
    private volatile String verifyPageUrl;
    private Dialog timeChangeDialog;
    /**
     * Reset in onStart; onStop measures the stay time from it.
     */
    private long startTimeMs = System.currentTimeMillis();
    /**
     * Milliseconds left before the play URL is refreshed; an interval of 300 seconds gives 300000.
     */
    private long remainingDelayMs = AppPrefs.getUrlRefreshInterval() * 1000;
    private TikTokController tikTokController;
    private ShortVideoListAdapter.VideoHolder currentHolder;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_small_video_list_new;
    }

    /**
     * Token and cur_time always come from the entry at currentPosition, whatever episodeId is passed.
     * Status values used here: 2 on starting an episode, 4 from the timer, 5 on reload event 2.
     */
    public void requestPlayUrl(int videoId, int episodeId, int status) {
        ((SmallVideoListNewViewModel) viewModel).loadVideoCollection(
                videoList.get(currentPosition).getVod_token(),
                videoList.get(currentPosition).getCur_time(),
                "", "", "", "", "",
                videoId, episodeId, status, needReloadUrl);
    }


    /**
     * Called from collectionEvent after the URL has been stored. It starts playback, wires the
     * page's retry and restart buttons and the player error listener, then points currentEpisode
     * at the matching collection.
     */
    public void bindVideoItem(ShortVideoListAdapter.VideoHolder holder, int position) {
        // The URL already has the resource prefix and the ck value built into it by loadVideoList
        // or collectionEvent.
        videoView.setUrl(videoList.get(position).getVod_url());
        videoView.start();
        holder.tikTokView.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tikTokView.loadingView.setVisibility(View.VISIBLE);
                holder.tikTokView.errorView.setVisibility(View.GONE);
                // When a reload is pending and the network is up, a new address is requested;
                // otherwise, even with a reload pending, the stored URL is replayed.
                if (needReloadUrl) {
                    if (NetworkUtil.isNetworkAvailable(SmallVideoListActivity.this)) {
                        ((SmallVideoListNewViewModel) viewModel).requestUdpUrl();
                    } else {
                        // An empty stored URL leaves the player's previous source in place before
                        // the replay.
                        if (!StringUtils.isEmpty(videoList.get(currentPosition).getVod_url())) {
                            videoView.setUrl(videoList.get(currentPosition).getVod_url());
                        }
                        videoView.replay(false);
                    }
                } else {
                    if (!StringUtils.isEmpty(videoList.get(currentPosition).getVod_url())) {
                        videoView.setUrl(videoList.get(currentPosition).getVod_url());
                    }
                    videoView.replay(false);
                }
            }
        });
        holder.tikTokView.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.restartApp(SmallVideoListActivity.this);
            }
        });
        // Only a source error whose cause message contains "403", while the network is up, marks
        // the URL for reload and stops the countdown so it does not also fire a refresh. Every
        // other case clears the flag. Each source error seen online is reported with the position
        // in whole seconds, for example 45300 ms becomes "45".
        videoView.setOnPlayerErrorListener(new VideoView.OnPlayerErrorListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                holder.tikTokView.loadingView.setVisibility(View.GONE);
                if (NetworkUtil.isNetworkAvailable(SmallVideoListActivity.this)) {
                    if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // throwing.
                        if (String.valueOf(error.getSourceException().getMessage()).contains("403")) {
                            //403错误
                            needReloadUrl = true;
                            // 关闭定时器
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                        } else {
                            needReloadUrl = false;
                        }
                        ((SmallVideoListNewViewModel) viewModel).submitFeedback(3, "", error.getMessage(),
                                videoId, collectionId, videoView.getCurrentPosition() / 1000 + "");
                    } else {
                        needReloadUrl = false;
                    }
                } else {
                    needReloadUrl = false;
                }
            }
        });

        // The first collectionVideos entry whose collection equals the item's sets currentEpisode.
        // For collections 1, 2, 3 and an item with collection 2, currentEpisode becomes 1; with no
        // match it keeps its old value.
        if (collectionVideos != null && collectionVideos.size() > 0) {
            for (int i = 0; i < collectionVideos.size(); i++) {
                if (videoList.get(position).getCollection() == collectionVideos.get(i).getCollection()) {
                    currentEpisode = i;
                    break;
                }
            }
        }
    }

    /**
     * Empty arguments mean no verification data yet. Without a positive serverPort, no request is
     * made and the retry state is shown instead.
     */
    public void requestPlayData(String sessionId, String sig, String token, String phoneNum, String userInput) {
        if (AppApplication.serverPort > 0) {
            ((SmallVideoListNewViewModel) viewModel).verifyIdentity(videoId, sessionId, sig, token, phoneNum, userInput, useVerifyFlow);
        } else {
            ((SmallVideoListNewViewModel) viewModel).showLoading.set(false);
            ((SmallVideoListNewViewModel) viewModel).showRetry.set(true);
        }
    }

    /**
     * Only the first call configures the WebView and loads verifyUrl; later calls reload the page
     * already shown and do not load the URL passed in.
     */
    public void loadVerifyWebPage(String verifyUrl) {
        if (verifyWebView != null) {
            verifyWebView.reload();
            return;
        }
        verifyWebView = findViewById(R.id.wb_verify);
        // Captured once, so the bridge accepts data only from pages with the scheme and host of
        // this first URL.
        verifyPageOrigin = verifyUrl == null ? null : Uri.parse(verifyUrl);
        verifyPageUrl = verifyUrl;
        verifyWebView.getSettings().setUseWideViewPort(true);
        verifyWebView.getSettings().setLoadWithOverviewMode(true);
        verifyWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every link stays inside this WebView, and its URL is recorded so the origin check sees
        // the page now shown.
        verifyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在当前WebView中继续加载
                verifyPageUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Also records the URL at each page start, so verifyPageUrl follows loads that do
                // not pass through shouldOverrideUrlLoading.
                verifyPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        verifyWebView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl, so the page's scripts can call
        // SlideVerifyJsInterface.getSlideVerifyData once it loads.
        verifyWebView.addJavascriptInterface(new SlideVerifyInterface(), "SlideVerifyJsInterface");
        verifyWebView.loadUrl(verifyUrl);
        verifyWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and otherwise shows the percentage.
                if (newProgress == 100) {
                    ((ActivitySmallVideoListNewBinding) binding).progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    ((ActivitySmallVideoListNewBinding) binding).progressBar.setProgress(newProgress);//网页加载进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return newViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // A missing "id" extra gives 0.
        videoId = getIntent().getIntExtra("id", 0);

        ImageLoader.loadImage(this, R.drawable.ic_is_loading, ((ActivitySmallVideoListNewBinding) binding).ivLoading, true);

        // Created once and set to loop; playEpisode moves it between pages.
        videoView = new ExoVideoView(this);
        //设置渲染视图
        videoView.setRenderViewFactory(PlayerRenderViewFactory.create());
        videoView.setLooping(true);
        //设置控制器
        tikTokController = new TikTokController(this);
        videoView.setVideoController(tikTokController);
        playerHelper = VideoPlayerHelper.getInstance(this);

        // 查询观看历史
        ArrayList<VideoLookHistoryEntry> historyList = VideoLookHistoryDao.getInstance().queryItemHistory(videoId);
        // Only the first history row is kept; loadVideoList uses it to jump to the last watched
        // collection.
        if (historyList.size() > 0) {
            lookHistory = historyList.get(0);
        }

        // Must run before requestPlayData so the adapter exists when recommendEvent reaches
        // loadVideoList and adapter.setVideos.
        initPlayerList();
        requestPlayData("", "", "", "", "");

        // The ad is shown only when position 20 has at least one configured entry.
        if (AppApplication.adConfig.getAd_position_20() != null && AppApplication.adConfig.getAd_position_20().size() > 0) {
            AdUtils.showAd(this, AppApplication.adConfig.getAd_position_20(), false);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((SmallVideoListNewViewModel) viewModel).networkErrorEvent.observe(this, s -> {
                    // 重新请求，沿用无验证方式
                    requestPlayData("", "", "", "", "");
                }
        );
        ((SmallVideoListNewViewModel) viewModel).recommendEvent.observe(this, entity -> {
                    // 解析推荐列表信息
                    recommendEntity = entity;
                    // 加载列表数据
                    loadVideoList(entity);
                }
        );

        // 显示选集弹窗
        ((SmallVideoListNewViewModel) viewModel).reloadListEvent.observe(this, ob -> {
            // Only entries not marked as viewed go into the popup. setAdPosition stores each one's
            // index in videoList, so if entries 0 and 2 are unviewed, the popup gets two items
            // tagged 0 and 2.
            List<VideoBean> temp = new ArrayList<>();
            // 已解锁视频不显示在弹窗内
            for (int i = 0; i < videoList.size(); i++) {
                if (!videoList.get(i).isView()) {
                    videoList.get(i).setAdPosition(i);
                    temp.add(videoList.get(i));
                }
            }
            // A new popup is built each time, with the current episode index and the
            // recommendation data.
            episodePopup = new EpisodePopupWindow(this, temp, currentEpisode, recommendEntity);
            episodePopup.showAsDropDown(((ActivitySmallVideoListNewBinding) binding).popupAnchor);
        });
        // 选集弹窗回调
        addSubscribe(RxBus.getDefault().toObservable(EpisodeSelectEvent.class).subscribe(event -> {
            // Selections made before the recommendation list arrives are ignored.
            if (recommendEntity == null) return;
            currentEpisode = event.episode;
            ((ActivitySmallVideoListNewBinding) binding).recyclerView.scrollToPosition(event.position);
        }));

        ((SmallVideoListNewViewModel) viewModel).checkPageEvent.observe(this, event -> {
            // The check-page path resets verifyType and sends a later verification to
            // verifyIdentity; type 1 is a slide page and type 2 the SMS form.
            useVerifyFlow = true;
            verifyType = 0;
            if (event.type == 1) {
                // 滑动验证码页面
                loadVerifyWebPage(event.url);
            } else if (event.type == 2) {
                // 短信验证设置
                setupVerifyForm();
            }
        });

        ((SmallVideoListNewViewModel) viewModel).redirectEvent.observe(this, event -> {
            // The redirect path sends a later verification to loadVideoCollection for the current
            // entry, with the event's verifyType as status.
            useVerifyFlow = false;
            verifyType = event.verifyType;
            if (event.type == 1) {
                // 滑动验证码页面
                loadVerifyWebPage(event.url);
            } else if (event.type == 2) {
                // 短信验证设置
                setupVerifyForm();
            }
        });

        ((SmallVideoListNewViewModel) viewModel).collectionEvent.observe(this, event -> {
            // 未获取到视频资源，显示错误页面
            if (event.video == null && currentHolder != null) {
                // With no video returned, the page shows its error view, and the two buttons are
                // rebound to retry or restart.
                currentHolder.tikTokView.errorView.setVisibility(View.VISIBLE);
                currentHolder.tikTokView.loadingView.setVisibility(View.GONE);
                // 重试按钮
                findViewById(R.id.exo_player_error_btn_id).setOnClickListener(view -> {
                    currentHolder.tikTokView.errorView.setVisibility(View.GONE);
                    currentHolder.tikTokView.loadingView.setVisibility(View.VISIBLE);
                    // The retry repeats the request with the original status, so a timer refresh
                    // stays a refresh.
                    requestPlayUrl(videoId, episodeId, event.status);
                });
                // 重启app
                findViewById(R.id.exo_player_restart_id).setOnClickListener(view -> {
                    AppUtils.restartApp(SmallVideoListActivity.this);
                });
                return;
            }
            // Status 4 (timer) and 5 (reload event 2) are refreshes. The stored URL changes only
            // for an unviewed entry, playback restarts only if a reload is pending, and the
            // countdown restarts at the full interval.
            if (event.status == 4 || event.status == 5) {
                if (!videoList.get(currentPosition).isView()) {
                    // The play URL is buildResourceUrl of the returned vod_url with ck appended,
                    // and the raw vod_url is kept as the original.
                    videoList.get(currentPosition).setVod_url(AppUtils.buildResourceUrl(event.video.getVod_url()) + event.video.getCk());
                    videoList.get(currentPosition).setCk(event.video.getCk());
                    videoList.get(currentPosition).setOrginal_url(event.video.getVod_url());
                }
                if (videoView != null) {
                    // Without a pending reload, the player keeps its current source, and the new
                    // URL is used on the next setUrl.
                    if (needReloadUrl) {
                        needReloadUrl = false;
                        // 使用重新获取的地址播放
                        videoView.setUrl(AppUtils.buildResourceUrl(event.video.getVod_url()) + event.video.getCk());
                        videoView.replay(false);
                    }
                }

                // 关闭定时器
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // 重置定时时间(单位：毫秒)
                remainingDelayMs = AppPrefs.getUrlRefreshInterval() * 1000;
                // Setting the check time to now makes the elapsed time subtracted in
                // startPlayTimer about zero, so the countdown runs the full interval.
                lastTimerCheck = System.currentTimeMillis();
                // 开启定时器
                startPlayTimer();
                return;
            }
            // Any other status, such as 2 from playEpisode, is the first URL for the episode:
            // store it, then bindVideoItem starts playback in currentHolder.
            videoList.get(currentPosition).setVod_url(AppUtils.buildResourceUrl(event.video.getVod_url()) + event.video.getCk());
            videoList.get(currentPosition).setCk(event.video.getCk());
            videoList.get(currentPosition).setOrginal_url(event.video.getVod_url());
            bindVideoItem(currentHolder, currentPosition);

            // 关闭定时器
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            // 重置定时时间(单位：毫秒)
            remainingDelayMs = AppPrefs.getUrlRefreshInterval() * 1000;
            lastTimerCheck = System.currentTimeMillis();
            // 开启定时器
            startPlayTimer();
        });

        ((SmallVideoListNewViewModel) viewModel).reloadEvent.observe(this, integer -> {
            // Value 1 marks a pending reload and shows loading; value 2 asks for the URL again
            // with status 5.
            if (integer == 1) {
                needReloadUrl = true;
                if (currentHolder != null) {
                    currentHolder.tikTokView.loadingView.setVisibility(View.VISIBLE);
                    currentHolder.tikTokView.errorView.setVisibility(View.GONE);
                }
            } else if (integer == 2) {
                requestPlayUrl(videoId, episodeId, 5);
            }
        });
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // The player is released only when this activity is the one on top and a page holder has
        // been bound.
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
            if (currentHolder != null) {
                if (videoView != null) {
                    videoView.release();
                }
            }
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }

    /**
     * JavaScript bridge called by the slide-verification page with its result as JSON.
     */
    public class SlideVerifyInterface {
        @JavascriptInterface//JS调用
        public void getSlideVerifyData(String json) {
            // Results are dropped unless the page now shown matches the first verification URL's
            // scheme and host.
            if (!isVerifyPageOrigin(verifyPageUrl)) {
                return;
            }
            // Text that does not parse as VideoDetailVerifyEntry reloads the slider. The reload is
            // posted with runOnUiThread because bridge calls arrive off the UI thread.
            if (JsonUtils.isJson(json, VideoDetailVerifyEntry.class)) {
                VideoDetailVerifyEntry entity = JsonUtils.fromJson(json, VideoDetailVerifyEntry.class);
                ((SmallVideoListNewViewModel) viewModel).showCheckPage.set(false);
                ((SmallVideoListNewViewModel) viewModel).showBlockedPage.set(false);
                // The same flag as in the SMS form chooses between the list request and the
                // current episode's URL request.
                if (useVerifyFlow) {
                    // 获取视频列表
                    ((SmallVideoListNewViewModel) viewModel).showLoading.set(true);
                    if (AppApplication.serverPort < 7000)
                        AppApplication.initLocalPort();
                    ((SmallVideoListNewViewModel) viewModel).verifyIdentity(videoId, entity.getSession_id(), entity.getSig(), entity.getNc_token(), "",
                            "", useVerifyFlow);
                } else {
                    // 获取视频资源
                    ((SmallVideoListNewViewModel) viewModel).loadVideoCollection(
                            videoList.get(currentPosition).getVod_token(),
                            videoList.get(currentPosition).getCur_time(),
                            entity.getSession_id(), entity.getSig(),
                            entity.getNc_token(), "", "",
                            videoId, videoList.get(currentPosition).getId(), verifyType, false);
                }
            } else {
                //重新刷新滑块验证页面
                runOnUiThread(() -> verifyWebView.reload());
            }
        }
    }

    /**
     * Compares only scheme and host, so port and path are ignored. A null URL, or a page never
     * loaded, gives false.
     */
    private boolean isVerifyPageOrigin(String url) {
        if (url == null || verifyPageOrigin == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return TextUtils.equals(uri.getScheme(), verifyPageOrigin.getScheme())
                && TextUtils.equals(uri.getHost(), verifyPageOrigin.getHost());
    }

    public SmallVideoListNewViewModel newViewModel() {
        return new SmallVideoListNewViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    /**
     * Shown when the device clock is more than 30 seconds from the server time. Both buttons
     * dismiss it and request the URL with status 2, so playback goes on either way.
     */
    public void showTimeChangeDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_time_change, null);
        TextView tvTimeSure = dialogView.findViewById(R.id.tv_time_sure);
        TextView tvTimeCancel = dialogView.findViewById(R.id.tv_time_cancel);
        // Neither a back press nor a touch outside closes it, so one of the two buttons must be
        // used.
        timeChangeDialog = DialogFactory.createDialog(this, dialogView, false);
        timeChangeDialog.setCanceledOnTouchOutside(false);
        // 该弹窗不响应事件退出
        timeChangeDialog.setCancelable(false);
        timeChangeDialog.show();

        tvTimeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeChangeDialog.dismiss();
                requestPlayUrl(videoId, episodeId, 2);
            }
        });
        tvTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeChangeDialog.dismiss();
                requestPlayUrl(videoId, episodeId, 2);
            }
        });
    }

    /**
     * videoList is cleared first. Only a non-empty collection refills it, updates the adapter and
     * starts the countdown, so an empty one leaves the pager unchanged.
     */
    private void loadVideoList(RecommandVideosEntity recommandVideosEntity) {
        videoList.clear();
        if (recommandVideosEntity.getVod_collection() != null && recommandVideosEntity.getVod_collection().size() > 0) {
            collectionVideos = recommandVideosEntity.getVod_collection();
            for (int i = 0; i < collectionVideos.size(); i++) {
                // Every entry starts as unviewed, so page callbacks will play it.
                collectionVideos.get(i).setView(false);
                collectionVideos.get(i).setLoadDraw(false);
                // The raw URL is saved before vod_url is overwritten with the built play URL, and
                // saveLookHistory stores this raw value.
                collectionVideos.get(i).setOrginal_url(collectionVideos.get(i).getVod_url());//保存原始url
                collectionVideos.get(i).setVod_url(AppUtils.buildResourceUrl(collectionVideos.get(i).getVod_url()) + collectionVideos.get(i).getCk());
                videoList.add(collectionVideos.get(i));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 有观看历史时定位到上次观看的集数
                    if (lookHistory != null) {
                        // The episode index is taken from history, while the page is found by
                        // matching the stored collection; the first match wins, and with no match
                        // currentPosition is unchanged.
                        currentEpisode = lookHistory.getCurrent();
                        for (int j = 0; j < videoList.size(); j++) {
                            if(lookHistory.getCollection() == videoList.get(j).getCollection()) {
                                currentPosition = j;
                                break;
                            }
                        }
                    }
                    adapter.setVideos(videoList);
                    ((ActivitySmallVideoListNewBinding) binding).recyclerView.scrollToPosition(currentPosition);
                    // Starting from now means the first countdown runs the full interval.
                    lastTimerCheck = System.currentTimeMillis();
                    startPlayTimer();
                }
            });
        }
    }

    /**
     * Subtracts the time since lastTimerCheck from remainingDelayMs and counts down what is left,
     * or refreshes at once when 5 seconds or less remain. For example, 300000 ms left with 20000
     * ms elapsed counts down 280000 ms, while 4000 ms left requests status 4 immediately.
     */
    public void startPlayTimer() {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
        }
        // The assignment briefly holds the elapsed time in lastTimerCheck; in the
        // immediate-refresh branch it keeps that value until collectionEvent sets it to now.
        remainingDelayMs -= (lastTimerCheck = System.currentTimeMillis() - lastTimerCheck);
        // 剩余时间不足5秒时直接刷新播放地址
        if (remainingDelayMs > 5000) {
            lastTimerCheck = System.currentTimeMillis();
            // The countdown fires onCountdownTick once remainingDelayMs has passed.
            countdownTimer.start(remainingDelayMs, tick -> {
                onCountdownTick(tick);
            });
        } else {
            // 关闭定时器
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            // 重置定时时间(单位：毫秒)
            remainingDelayMs = AppPrefs.getUrlRefreshInterval() * 1000;
            requestPlayUrl(videoId, episodeId, 4);
        }
    }

    /**
     * Stops the countdown and resets the interval before asking for a new URL; collectionEvent
     * starts the next countdown when the result arrives.
     */
    private void onCountdownTick(long tick) {
        // 关闭定时器
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // 重置定时时间(单位：毫秒)
        remainingDelayMs = AppPrefs.getUrlRefreshInterval() * 1000;
        // 请求视频资源
        requestPlayUrl(videoId, episodeId, 4);
    }

    /**
     * The adapter shares the videoList instance, so clearing and refilling it in loadVideoList
     * changes what the adapter holds.
     */
    public void initPlayerList() {
        adapter = new ShortVideoListAdapter(this, videoList);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL, false);
        ((ActivitySmallVideoListNewBinding) binding).recyclerView.setLayoutManager(layoutManager);
        ((ActivitySmallVideoListNewBinding) binding).recyclerView.setAdapter(adapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                KLog.d("tester", "onInitComplete");
                // The first page plays once layout completes, unless that entry is marked as
                // viewed.
                if (videoList.get(currentPosition).isView()) return;
                playEpisode(currentPosition);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the same page does nothing; viewed entries change the position but
                // do not play.
                if (currentPosition == position) return;
                currentPosition = position;
                if (!videoList.get(position).isView()) {
                    playEpisode(position);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page recorded as current gives up the player, which is then detached so
                // playEpisode can add it elsewhere.
                if (currentPosition == position) {
                    if (videoView != null) {
                        videoView.release();
                        PlayerViewUtils.removeFromParent(videoView);
                    }
                }
            }
        });
    }

    private void playEpisode(int position) {
        // The holder is read from the tag of the RecyclerView's first child, not looked up by
        // position.
        currentHolder = (ShortVideoListAdapter.VideoHolder) ((ActivitySmallVideoListNewBinding) binding).recyclerView.getChildAt(0).getTag();
        // The player is reset, released and detached before being added at index 0 of the new
        // page's container, beneath that page's controls.
        videoView.reset();
        videoView.release();
        videoView.setCacheEnabled(false);
        PlayerViewUtils.removeFromParent(videoView);
        // These ids are used by requestPlayUrl, error feedback and the stay-time report.
        collectionId = videoList.get(position).getCollection();
        episodeId = videoList.get(position).getId();
        tikTokController.addControlComponent(currentHolder.tikTokView, true);
        currentHolder.videoContainer.addView(videoView, 0);
        // The countdown stays stopped until the new URL arrives; collectionEvent then restarts it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (firstPlay) {
            firstPlay = false;
            // server_time is compared in seconds: a device at 1000 s against a server at 960 s
            // differs by 40, so the dialog is shown instead of the request.
            if (Math.abs(System.currentTimeMillis() / 1000 - recommendEntity.getServer_time()) > 30) {
                showTimeChangeDialog();
            } else {
                requestPlayUrl(videoId, episodeId, 2);
            }
        } else {
            requestPlayUrl(videoId, episodeId, 2);
        }
    }

    public void saveLookHistory() {
        // History is written only after playback has started and the list is loaded.
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            if (recommendEntity != null && videoList.size() > 0) {
                VideoLookHistoryEntry historyEntry = new VideoLookHistoryEntry();
                historyEntry.setId(recommendEntity.getId());
                // The name joins the show's name and the episode title with a space.
                historyEntry.setName(recommendEntity.getVod_name() + " " + videoList.get(currentPosition).getTitle());
                historyEntry.setCoverUrl(recommendEntity.getVod_pic());
                historyEntry.setVideoDesc(videoList.get(currentPosition).getOrginal_url());
                historyEntry.setVideoType(recommendEntity.getType_pid());
                historyEntry.setCollection(videoList.get(currentPosition).getCollection());
                historyEntry.setUpdateTime(System.currentTimeMillis());
                historyEntry.setCurrent(currentEpisode);
                // A duration of zero or less, as before the media is ready, stores both position
                // and duration as 0.
                if (videoView.getDuration() <= 0) {
                    historyEntry.setContentPosition(0);
                    historyEntry.setDuration(0);
                } else {
                    historyEntry.setContentPosition(videoView.getCurrentPosition());
                    historyEntry.setDuration(videoView.getDuration());
                }
                historyEntry.setVideo_is_selected(recommendEntity.getIs_selected());
                VideoLookHistoryDao.getInstance().insertHistory(historyEntry);
            }
        }
    }

    /**
     * Resets the send button and the view model texts. Each call adds another TextWatcher to the
     * code field and replaces both click listeners.
     */
    public void setupVerifyForm() {
        ((ActivitySmallVideoListNewBinding) binding).tvSendCode.setEnabled(true);
        ((ActivitySmallVideoListNewBinding) binding).tvSendCode.setTextColor(getResources().getColor(R.color.common_text_blue));
        ((SmallVideoListNewViewModel) viewModel).errorText.set("");
        ((SmallVideoListNewViewModel) viewModel).toastText.set("");

        ((ActivitySmallVideoListNewBinding) binding).etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Submit is enabled only when both errorText and toastText in the view model are
                // non-empty.
                if (((SmallVideoListNewViewModel) viewModel).errorText.get().length() > 0 &&
                        ((SmallVideoListNewViewModel) viewModel).toastText.get().length() > 0) {
                    ((ActivitySmallVideoListNewBinding) binding).btnSubmit.setEnabled(true);
                    ((ActivitySmallVideoListNewBinding) binding).btnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_login_submit_click));
                } else {
                    ((ActivitySmallVideoListNewBinding) binding).btnSubmit.setEnabled(false);
                    ((ActivitySmallVideoListNewBinding) binding).btnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_login_submit_no_click));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        ((ActivitySmallVideoListNewBinding) binding).tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is checked, trimmed, for being empty and for format before a
                // code is sent.
                if (StringUtils.isEmpty(((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim())) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if (!AppUtils.isValidPhone(((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim())) {
                    ToastUtils.showShort("手机号格式不对");
                    return;
                }
                ((ActivitySmallVideoListNewBinding) binding).tvSendCode.setEnabled(false);
                ((ActivitySmallVideoListNewBinding) binding).tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
                ((SmallVideoListNewViewModel) viewModel).sendVerifyCode(SmallVideoListActivity.this, ((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim(), ((ActivitySmallVideoListNewBinding) binding).tvSendCode);
            }
        });

        ((ActivitySmallVideoListNewBinding) binding).btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit checks phone, format and code in that order, and stops at the first
                // failure with a toast.
                if (StringUtils.isEmpty(((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim())) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if (!AppUtils.isValidPhone(((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim())) {
                    ToastUtils.showShort("手机号格式不对");
                    return;
                }
                if (StringUtils.isEmpty(((ActivitySmallVideoListNewBinding) binding).etCode.getText().toString().trim())) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                // The request goes out only while the send button is disabled, which happens once
                // a code send has begun; otherwise the tap does nothing.
                if (!((ActivitySmallVideoListNewBinding) binding).tvSendCode.isEnabled()) {
                    if (useVerifyFlow) {
                        // 获取视频列表
                        if (AppApplication.serverPort < 7000)
                            AppApplication.initLocalPort();
                        ((SmallVideoListNewViewModel) viewModel).verifyIdentity(videoId, "", "", "",
                                ((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim(),
                                ((ActivitySmallVideoListNewBinding) binding).etCode.getText().toString().trim(), useVerifyFlow);
                    } else {
                        // 获取视频资源
                        ((SmallVideoListNewViewModel) viewModel).loadVideoCollection(
                                videoList.get(currentPosition).getVod_token(),
                                videoList.get(currentPosition).getCur_time(),
                                "", "", "",
                                ((ActivitySmallVideoListNewBinding) binding).etPhone.getText().toString().trim(),
                                ((ActivitySmallVideoListNewBinding) binding).etCode.getText().toString().trim(),
                                videoId,
                                videoList.get(currentPosition).getId(), verifyType, false);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setLightIcons(this);
    }

    @Override
    public void onDestroy() {
        // The player is released, references are dropped, and the WebView is detached from its
        // clients, has JavaScript turned off and is destroyed.
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        if (episodePopup != null) {
            episodePopup = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (videoList != null) {
            videoList = null;
        }
        if (collectionVideos != null) {
            collectionVideos = null;
        }
        if (timeChangeDialog != null) {
            timeChangeDialog.dismiss();
            timeChangeDialog = null;
        }
        if (verifyWebView != null) {
            verifyWebView.setWebChromeClient(null);
            verifyWebView.setWebViewClient(null);
            verifyWebView.getSettings().setJavaScriptEnabled(false);
            verifyWebView.destroy();
            verifyWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is saved before pausing so it records the position reached.
        saveLookHistory();
        if (videoView != null) {
            videoView.pause();
        }

        // The countdown stops, but remainingDelayMs and lastTimerCheck are kept; onResume then
        // subtracts all time since the last check, pause included.
        if (recommendEntity != null) {
            // 关闭定时器
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts only after the list has loaded and none is running.
        if (recommendEntity != null) {
            // 开启定时器
            if (countdownTimer == null) {
                startPlayTimer();
            }
        }
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTimeMs = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停留时间不少于10秒，则提交停留信息
        long stayTimeSec = (System.currentTimeMillis() - startTimeMs) / 1000;
        if (stayTimeSec >= 10) {
            if (videoView != null && videoView.getCurrentPosition() > 0) {
                // Position, stay time and duration are sent as whole seconds, truncated by the int
                // casts.
                int playHistory = (int) (videoView.getCurrentPosition() / 1000);
                int dwellTime = (int) (stayTimeSec);
                int duration = (int) (videoView.getDuration() / 1000);
                ((SmallVideoListNewViewModel) viewModel).reportStayTime(videoId, collectionId, playHistory, dwellTime, duration);
            }
        }
    }

}
