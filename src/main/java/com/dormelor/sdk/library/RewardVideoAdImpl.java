/*
 * Requests a rewarded-video ad, buffers its video with ExoPlayer and hands the ad to
 * NMRewardVideoActivity for display, forwarding events to the listener held by rewardAdWrapper.
 * The constructor starts the request at once; a successful response takes the first ad entry,
 * reports it through onLoadAd and starts preparing the player. When the player reaches the ready
 * state, onResourceLoad runs. After onAdStart attaches an activity, a main-thread handler polls
 * the inherited resourcesLoaded flag and either launches the playback activity or gives up after a
 * timeout. The remaining public methods pass exposure, click, completion, reward, error and close
 * events to the listener.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alliance.ssp.ad.activity.NMRewardVideoActivity;
import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.alliance.ssp.ad.bean.SAAllianceAdData;
import com.alliance.ssp.ad.bean.SAAllianceEngineData;
import com.alliance.ssp.ad.http.RequestCallback;
import com.alliance.ssp.ad.http.action.AdRequestAction;
import com.alliance.ssp.ad.manager.SAAllianceAdImpl;
import com.alliance.ssp.ad.utils.ActivityUtil;
import com.alliance.ssp.ad.utils.DeviceUtil;
import com.alliance.ssp.ad.utils.LogX;
import com.alliance.ssp.ad.utils.SharedHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoAdImpl extends BaseAdImpl  {

    private RewardVideoAdWrapper rewardAdWrapper = null;
    /**
     * Makes sure onVideoComplete reaches the listener at most once per load; loadAd resets it.
     */
    private boolean videoCompleted = false;

    /**
     * Holds the request start timestamp until the player is ready, then is overwritten with the
     * elapsed time. For example, a start at 1000 ms and readiness at 3500 ms leave 2500.
     */
    long loadStartTime = 0;

    SimpleExoPlayer player;

    Activity activity;
    Player.EventListener playerListener;

    /**
     * Builds a progressive source over a plain default data source, with no cache wrapper;
     * loadVideo uses it for a second prepare of the player the helper returns.
     */
    public static MediaSource buildMediaSource(Context context, Uri uri) {
        String userAgent = "com.alliance.ssp.ad";
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, userAgent);
        return new ExtractorMediaSource.Factory(factory).createMediaSource(uri);
    }

    /**
     * Static map shared by every instance, from video URL to a player that reached the ready
     * state; an entry for a repeated URL replaces the earlier one.
     */
    public static Map<String, SimpleExoPlayer> activePlayers = new HashMap<>();

    public boolean clickedEnterBackground = false;

    public int retryCount  = 0;

    /**
     * "1" when the request params ask for mute, otherwise "0"; loadVideo checks it to set the
     * volume to zero.
     */
    public String muteFlag = "0";

    /**
     * Defaults to "1" and is replaced by the ad's render id, when it has one, just before the
     * playback activity starts.
     */
    public String renderId = "1";

    public RewardVideoAdImpl (int mAdType, WeakReference<Activity> weakActivity, SAAllianceAdParams
            mParams, SARewardVideoAdLoadListener rewardVideoListener, SAAllianceAdImpl mViewInstance) {
        super(mAdType, weakActivity, "", "", mParams, rewardVideoListener,null, mViewInstance);
        // Registers on the view instance before the request starts, because the request begins in
        // the constructor and has no separate load call.
        mViewInstance.rewardAdImpl = this;
        loadAd(mParams);
    }


    /**
     * 请求激励视频广告
     *
     * @param mParams
     */
    private void loadAd(SAAllianceAdParams mParams) {

        Log.e("ADallianceLog","NMRewardVideoAdImpl  loadNMSplashAdRequest "+System.currentTimeMillis());
        loadStartTime = System.currentTimeMillis();

        LogX.i(RewardVideoAdImpl.this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + mParams.getPosId());

        // Preferences are cleared here before each request and again on exposure.
        SharedHelper.getInstance().clearPreferences();

        videoCompleted = false;
        // Screen size is written as strings into static params fields, which every ad instance
        // shares.
        SAAllianceAdParams.__LEMON__WIDTH__VALUE = "" + SAAllianceAdParams.Screen_Width;
        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = "" + SAAllianceAdParams.Screen_Height;

        //记录静音参数
        if(this.mParams.getMute())
            muteFlag = "1";
        else
            muteFlag = "0";

        // Outcomes: null engine data or an empty list give 100005/"002"; a null list gives
        // 100013/"001" with the server message; any exception gives 100005/"001"; a failed request
        // gives 100005/"001" with its message.
        new AdRequestAction(mParams, adType, 0, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                SAAllianceEngineData engineData = (SAAllianceEngineData) data;
                try {
                    if (engineData == null) {
                        LogX.e(RewardVideoAdImpl.this, "data:");
                        onAdError(100005, "002", "无填充");
                    } else {
                        List<SAAllianceAdData> adDataList = engineData.getData();
                        if (adDataList != null) {
                            if (adDataList.size() > 0 && !engineData.getData().isEmpty() && null != engineData.getData()) {
                                // Only the first entry is used: it sets mAdData, adPrice and
                                // rewardAdWrapper and calls onLoadAd and playVideo once.
                                for (SAAllianceAdData adData : adDataList) {
                                    mAdData = adData;
                                    String adTagCode = mAdData.gettagCode();
                                    // The tag code is replaced only when the ad's value is
                                    // non-empty, so a null or empty tag keeps the inherited one.
                                    if (adTagCode != null && adTagCode.length() > 0) {
                                        tagCode = adTagCode;
                                    }

                                    adPrice = mAdData.getPrice();

                                    // A missing price becomes "-1", so the wrapper's ECPM and
                                    // getAdPrice never see null.
                                    if (adPrice == null) {
                                        adPrice = "-1";
                                    }

                                    rewardAdWrapper = new RewardVideoAdWrapper();
                                    rewardAdWrapper.setECPM(adPrice);
                                    // The load callback fires here, before the video is buffered,
                                    // so the listener hears of the load before resource readiness.
                                    onLoadAd(rewardAdWrapper);

                                    Log.e("ADallianceLogXX", "NMExpressFeedAdImpl" +
                                            " " + "  设置监听 " + "新填充耗时： " + (System.currentTimeMillis() - loadStartTime));

                                    // If the material is null, this line throws and the catch
                                    // below reports 100005/"001".
                                    String videoUrl = mAdData.getMaterial().getVideourl();

                                    //直接获取视频素材
                                    playVideo(videoUrl);
                                    break;
                                }
                            } else {
                                LogX.e(RewardVideoAdImpl.this, "data is null:");
                                onAdError(100005, "002", "无填充");
                            }
                        } else {
                            String message = engineData.getMessage();
                            onAdError(100013, "001", message);
                        }
                    }
                } catch (Exception e) {
                    LogX.e(RewardVideoAdImpl.this, "e:" + e);
                    onAdError(100005, "001", "无填充");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                LogX.e(RewardVideoAdImpl.this, "没填充或广告加载失败: code:" + errorCode + " message:" + errorMessage);
                onAdError(100005, "001", errorMessage);
            }
        }).execute();
    }

    //借用EXO，可以播放视频
    private void loadVideo(String videoUrl) {
        // Signals resource-load start, then gets an already prepared cache-backed player from
        // VideoPlayerHelper. It attaches the listener and prepares again with an uncached source,
        // resetting position but keeping state. Any exception is reported as resource failure
        // 100006.
        try {

            onResourceLoadStart();
            // The weak reference yields null once the activity is gone, and that ends the load
            // with an ad error.
            Context context = (ActivityUtil.mWeakActivityGet(mWeakActivity));
            if (context == null) {
                onAdError(100005, "001", "视频广告加载失败");
                return;
            }

            VideoPlayerHelper helper = new VideoPlayerHelper();
            helper.initContext(context);
            helper.setVideoUrl(videoUrl);
            player = helper.createPlayer();
            //根据填充值是否有静音
            adPlayer = player;
            if (muteFlag.equals("1"))
            {
                player.setVolume(0f);
            }

            playerListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
                        rewardAdWrapper.getListener().onVideoError();
                    }

                    onResourceLoadFail(100006, "1", "加载素材失败");
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("ADallianceLog", "playbackState = "+playbackState+" playWhenReady = "+playWhenReady);
                    // Every change into STATE_READY runs this block, so it registers the player,
                    // calls onResourceLoad and sends the ready report.
                    if (playbackState == Player.STATE_READY) {
                        activePlayers.put(videoUrl, player);
                        onResourceLoad();

                        reportLereadyMonitor("", "", mAdData);
                        loadStartTime = System.currentTimeMillis() - loadStartTime;
                        Log.e("ADallianceLogXX", "NMExpressFeedAdImpl" +
                                " " + "  设置监听 " + "旧填充耗时： " + loadStartTime);
                    }
                }
            };

            player.addListener(playerListener);
            Uri url = Uri.parse(videoUrl);
            if (context == null) {
                onAdError(100005, "001", "视频广告加载失败");
                return;
            }

            MediaSource source;
            source = buildMediaSource(context, url);
            // The arguments true and false reset the playback position and keep the player state.
            player.prepare(source, true, false);
        }  catch (Exception e) {
            onResourceLoadFail(100006, "1", "加载素材失败");
        }
    }

    /**
     * Sends the show callback, then resets the static click coordinates to "0" and records the
     * exposure start time before sending the exposure report.
     */
    public void onAdExposed() {

        if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
            rewardAdWrapper.getListener().onAdShow();
        }

        SharedHelper.getInstance().clearPreferences();

        SAAllianceAdParams.__LEMON__AD__X__VALUE = "0";
        SAAllianceAdParams.__LEMON__AD__Y__VALUE =  "0";

        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();

        Log.e("myGestureListenerAdPara" , SAAllianceAdParams.__LEMON__WIDTH__VALUE + "   " +  SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
        Log.e("myGestureListenerAdPara" , SAAllianceAdParams.__LEMON__AD__X__VALUE + "   " +  SAAllianceAdParams.__LEMON__AD__Y__VALUE);

        reportPAMonitor("", "", mAdData);
    }

    @Override
    public void onAdStart(Activity activity) {

            super.onAdStart(activity);
            attachActivity(activity);
            showAdStart();
    }

    void playVideo(String videoUrl) {

        loadVideo(videoUrl);
    }

    /**
     * The reward-verify report is sent only when a listener exists, together with the listener
     * callback.
     */
    public void onRewardEarned() {

        if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
            rewardAdWrapper.getListener().onRewardVerify();
            rewardVideoVerify();
        }
    }

    /**
     * Runs on the main looper. Each failed check adds 100 to waitedMillis and posts again after
     * 100 ms. Checks run at 50, 150 and so on; the 43rd failed check, at 4250 ms, brings the count
     * to 4300 and ends with a timeout.
     */
    private Handler resourceWaitHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if(Looper.myLooper()==null){

                Looper.prepare();// 建造消息循环

            }

            super.handleMessage(msg);
            //素材加载完成后打开播放页，否则每 100ms 重试，最多等待 4300ms
            if (resourcesLoaded) {

                // The ad instance reaches the activity through this static field; only the ad data
                // travels in the intent extra.
                NMRewardVideoActivity.rewardVideoAd = RewardVideoAdImpl.this;
                // The load listener is removed before the hand-off, so later ready-state changes
                // no longer call onResourceLoad or send reports.
                player.removeListener(playerListener);
                Intent intent = new Intent(activity, NMRewardVideoActivity.class);
                //传入广告数据
                if (mAdData.getRenderId() != null) {
                    renderId = mAdData.getRenderId();
                }
                intent.putExtra("extra_name_land_page_ad_data", mAdData);
                activity.startActivity(intent);
            } else {


                waitedMillis += 100;
                if (waitedMillis >= 4300) {

                    //素材加载超时
                    reportLevideoloaderrorMonitor("", "", mAdData);
                    // On timeout the handler sends the load-error report and the timeout failure,
                    // then reports a show error and stops posting.
                    onResourceLoadTimeoutFail();
                    onAdShowError("素材加载超时", 100006, "1", "加载超时导致素材不可用");

                    return;
                }
                resourceWaitHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * Adds up across polls and is reset nowhere in this class, so a second attach starts from the
     * count already reached.
     */
    int waitedMillis = 0;

    public void attachActivity(Activity activity) {
        this.activity = activity;
        resourceWaitHandler.sendEmptyMessageDelayed(0, 50);
    }

    public SAAllianceAdData getAdData(){
        return mAdData;
    }

    /**
     * The listener hears the close before the given activity finishes.
     */
    public void closeAd(Activity activity) {

        if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
            rewardAdWrapper.getListener().onAdClose();
        }

        activity.finish();
    }

    /**
     * 获取ECPM
     * @return
     */
    public String getAdPrice() {


        return adPrice;
    }


    /**
     * Stores the clicking activity as the weak activity, then lets dealAdClick decide. The player
     * is muted with its volume saved, and the volume is restored only when the click was not
     * handled. It returns true only when the click was handled and a listener exists.
     */
    public boolean onAdClicked(final Activity activity) {

        //处理激励视频点击
        mWeakActivity = new WeakReference<Activity>(activity );
        boolean ret = dealAdClick(mAdData.getMaterial(), mAdData);

        originVolume = player.getVolume();
        player.setVolume(0);

        if (ret) {

            //点击事件参数处理
            isClickEnterBackground = true;

            if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
                rewardAdWrapper.getListener().onAdClick();

                return true;
            } else {
                android.util.Log.e("ADallianceLog", "onNMRewardVideoAdClick no mNMRewardVideoAdView or listener!!!!!!");
                return false;
            }
        } else {
            player.setVolume(originVolume);
            return false;
        }

    }

    /**
     * Public wrapper that sends the inherited CA report for the current ad, with empty strings.
     */
    public void reportCaMonitor() {

        reportCAMonitor("", "", mAdData);
    }

    public void onPlayComplete(Activity activity) {

        if (!videoCompleted)
        {
            videoCompleted = true;
            if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
                rewardAdWrapper.getListener().onVideoComplete();
            }
        }

    }

    /**
     * The listener hears the error before the given activity finishes.
     */
    public void onPlayError(Activity activity) {

        if (rewardAdWrapper != null && rewardAdWrapper.getListener()!=null) {
            rewardAdWrapper.getListener().onVideoError();
        }
        activity.finish();
    }
}
