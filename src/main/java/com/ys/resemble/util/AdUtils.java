package com.ys.resemble.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.dormelor.sdk.library.AdListener;
import com.dormelor.sdk.library.AdListenerHolder;
import com.dormelor.sdk.library.BannerAdHolder;
import com.dormelor.sdk.library.FlowAdListener;
import com.dormelor.sdk.library.FlowAdLoader;
import com.dormelor.sdk.library.FullScreenAdListener;
import com.dormelor.sdk.library.FullScreenVideoLoader;
import com.dormelor.sdk.library.InterstitialAdLoader;
import com.dormelor.sdk.library.RewardVideoLoader;
import com.moqi.sdk.callback.FeedNativeAdCallBack;
import com.moqi.sdk.manager.feed.MQFeedNativeLoader;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.ui.login.splash.SplashADSetActivity;
import com.ys.resemble.ui.login.splash.SplashADSetFullActivity;
import com.ys.resemble.ui.login.splash.SplashAdActivity;
import com.ys.resemble.ui.login.splash.SplashCSJActivity;
import com.ys.resemble.ui.login.splash.SplashCommonCSJActivity;
import com.ys.resemble.ui.login.splash.SplashGDTActivity;
import com.ys.resemble.ui.login.splash.SplashSecondAdActivity;

import java.util.List;

/**
 * Shows the ads of an ad position. The first entry of the position's list is shown; its ad_type
 * names the SDK and the kind of ad, and so the screen or loader that shows it. Reports name the
 * position as their scene.
 */
public class AdUtils {
    /** fn splash ad: SplashADSetActivity. */
    public static final int TYPE_SPLASH = 1;
    /** fn full-screen video: SplashADSetFullActivity at launch, FullScreenVideoLoader in a slot. */
    public static final int TYPE_FULL_SCREEN = 2;
    /** moqi: SplashSecondAdActivity at launch, MQFeedNativeLoader in a feed. */
    public static final int TYPE_MOQI = 3;
    public static final int TYPE_CSJ = 4;
    public static final int TYPE_GDT = 5;
    public static final int TYPE_COMMON_CSJ = 6;
    /** fn interstitial: InterstitialAdLoader. Also what a pop-up slot shows for a type it has no loader for. */
    public static final int TYPE_INTERSTITIAL = 7;
    /** fn reward video: RewardVideoLoader. */
    public static final int TYPE_REWARD = 8;
    /** fn flow ad in a feed: FlowAdLoader. */
    public static final int TYPE_FLOW = 9;
    /** Banner in a feed: BannerAdHolder. Any other type in a feed goes to AdListenerHolder. */
    public static final int TYPE_BANNER = 10;

    /**
     * Launch ads (position 1): opens the splash screen of the first entry's type (SplashAdActivity
     * for a type with no screen of its own). That screen goes on to the next one, so the caller
     * closes.
     */
    public static void showAdList(Activity activity, List<AdInfoDetailEntry> ads, Handler handler) {
        AdInfoDetailEntry entry = ads.get(0);
        Intent intent = new Intent(activity, splashScreenOf(entry.getAd_type()));
        intent.putExtra("adInfoDetailEntry", entry);
        activity.startActivity(intent);
        activity.finish();
    }

    private static Class<? extends Activity> splashScreenOf(int type) {
        switch (type) {
            case TYPE_SPLASH:
                return SplashADSetActivity.class;
            case TYPE_FULL_SCREEN:
                return SplashADSetFullActivity.class;
            case TYPE_MOQI:
                return SplashSecondAdActivity.class;
            case TYPE_CSJ:
                return SplashCSJActivity.class;
            case TYPE_GDT:
                return SplashGDTActivity.class;
            case TYPE_COMMON_CSJ:
                return SplashCommonCSJActivity.class;
            default:
                return SplashAdActivity.class;
        }
    }

    public static void showAd(Activity activity, List<AdInfoDetailEntry> ads, boolean resetAppFlag) {
        showPopup(activity, ads, resetAppFlag);
    }

    public static void showAds(Activity activity, List<AdInfoDetailEntry> ads, boolean resetAppFlag) {
        showPopup(activity, ads, resetAppFlag);
    }

    public static void loadAds(Activity activity, List<AdInfoDetailEntry> ads, boolean resetAppFlag) {
        showPopup(activity, ads, resetAppFlag);
    }

    public static void loadPopupAds(Activity activity, List<AdInfoDetailEntry> ads, boolean resetAppFlag) {
        showPopup(activity, ads, resetAppFlag);
    }

    /**
     * A pop-up slot: a full-screen or reward video for those types, else an interstitial.
     * resetAppFlag clears AppApplication.interstitialFlag when the interstitial is shown.
     */
    private static void showPopup(Activity activity, List<AdInfoDetailEntry> ads, boolean resetAppFlag) {
        if (activity == null || ads == null || ads.isEmpty()) {
            return;
        }
        AdInfoDetailEntry entry = ads.get(0);
        int scene = sceneOf(ads);
        if (entry.getAd_type() == TYPE_FULL_SCREEN) {
            FullScreenVideoLoader loader = new FullScreenVideoLoader(activity, entry.getSdk_ad_id());
            loader.setListener(new Reports(entry, scene));
            loader.load();
        } else if (entry.getAd_type() == TYPE_REWARD) {
            RewardVideoLoader loader = new RewardVideoLoader(activity, entry.getSdk_ad_id());
            loader.setListener(new Reports(entry, scene));
            loader.load();
        } else {
            new InterstitialAdLoader(activity, resetAppFlag, scene).show(entry);
        }
    }

    /**
     * A feed slot: the first entry's ad goes into container, through the given loader of its type
     * or a new one. Returns the loader used, for the caller to keep and release; null if none.
     */
    public static Object loadAds(Activity activity, List<AdInfoDetailEntry> ads, MQFeedNativeLoader feedLoader,
                                 FlowAdLoader flowAdLoader, BannerAdHolder bannerAdHolder,
                                 AdListenerHolder adListenerHolder, FrameLayout container) {
        if (activity == null || ads == null || ads.isEmpty()) {
            return null;
        }
        AdInfoDetailEntry entry = ads.get(0);
        Reports reports = new Reports(entry, sceneOf(ads));
        switch (entry.getAd_type()) {
            case TYPE_MOQI:
                MQFeedNativeLoader feed = feedLoader != null ? feedLoader
                    : new MQFeedNativeLoader(activity, entry.getSdk_ad_id(), new FeedNativeAdCallBack() {
                        @Override
                        public void onAdLoaded(View adView) {
                            reports.onLoaded();
                            container.removeAllViews();
                            container.addView(adView);
                        }

                        @Override
                        public void onAdShow() {
                            reports.onExposure();
                        }

                        @Override
                        public void onAdClick() {
                            reports.onClick();
                        }

                        @Override
                        public void onAdFail(int code, String message) {
                            reports.onError(code);
                        }

                        @Override
                        public void onAdClose() {
                            reports.onClose();
                        }
                    });
                feed.loadAd();
                return feed;
            case TYPE_FLOW:
                FlowAdLoader flow = flowAdLoader != null ? flowAdLoader : new FlowAdLoader(activity, activity, false);
                flow.setListener(reports);
                flow.show(container, entry);
                return flow;
            case TYPE_BANNER:
                BannerAdHolder banner = bannerAdHolder != null ? bannerAdHolder : new BannerAdHolder(activity);
                banner.show(container, entry);
                return banner;
            default:
                AdListenerHolder holder = adListenerHolder != null ? adListenerHolder : new AdListenerHolder(activity, entry.getSdk_ad_id());
                holder.setListener(new AdListener() { });
                return holder;
        }
    }

    /** The position number of a list of the ad config, which reports name as their scene; 0 if none. */
    private static int sceneOf(List<AdInfoDetailEntry> ads) {
        AdInfoEntry config = AppApplication.adConfig;
        if (ads == config.getAd_position_3()) {
            return 3;
        } else if (ads == config.getAd_position_15()) {
            return 15;
        } else if (ads == config.getAd_position_16()) {
            return 16;
        } else if (ads == config.getAd_position_17()) {
            return 17;
        } else if (ads == config.getAd_position_18()) {
            return 18;
        } else if (ads == config.getAd_position_20()) {
            return 20;
        } else if (ads == config.getAd_position_22()) {
            return 22;
        }
        return 0;
    }

    /** Reports a slot ad's events: 1 error, 2 exposure, 3 click, 4 loaded, 5 close. */
    private static class Reports implements FullScreenAdListener, FlowAdListener {
        private final AdInfoDetailEntry entry;
        private final int scene;

        Reports(AdInfoDetailEntry entry, int scene) {
            this.entry = entry;
            this.scene = scene;
        }

        private void report(int event, int adId, int status) {
            AdStatReporter.report(event, entry.getAd_type(), entry.getAd_source_id(), scene, adId, status, 0, 0);
        }

        @Override
        public void onError(int code) {
            report(1, 0, 0);
        }

        @Override
        public void onExposure() {
            report(2, entry.getAd_id(), 1);
        }

        @Override
        public void onClick() {
            report(3, entry.getAd_id(), 1);
        }

        @Override
        public void onLoaded() {
            report(4, entry.getAd_id(), 1);
        }

        @Override
        public void onClose() {
            report(5, entry.getAd_id(), 1);
        }

        @Override
        public void onReward() {
        }
    }
}
