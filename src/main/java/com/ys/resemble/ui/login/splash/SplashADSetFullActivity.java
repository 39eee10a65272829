/*
 * Shows a full-screen video ad described by the intent's "adInfoDetailEntry" extra, then opens
 * MainActivity or SelectorSexActivity; with no extra it navigates at once. loadAd arms a 6-second
 * timeout, attaches the listener and starts the loader. Close, error and timeout all funnel into
 * navigateNext, where canNavigate acts as a one-shot latch so only the first caller starts the
 * next screen and destroys the loader. onDestroy releases the loader and pending handler work if
 * the screen ends some other way.
 */
package com.ys.resemble.ui.login.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dormelor.sdk.library.FullScreenAdListener;
import com.dormelor.sdk.library.FullScreenVideoLoader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivitySplashAdSetFullBinding;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.SelectorSexActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.StatusBarColorUtil;

public class SplashADSetFullActivity extends BaseActivity<ActivitySplashAdSetFullBinding, SplashAdSetFullViewModel> {

    private Handler handler = new Handler();
    private String sdkAdId;
    private int adId;
    private AdInfoDetailEntry adInfo = new AdInfoDetailEntry();
    /**
     * Set on exposure and on error; either makes the pending timeout a no-op.
     */
    private boolean adShown = false;
    /**
     * Non-null from loadAd until navigateNext or onDestroy destroys it and sets it back to null.
     */
    private FullScreenVideoLoader splashAdLoader = null;
    /**
     * Flipped to false by the first navigateNext call; every later call returns without starting
     * another activity.
     */
    private boolean canNavigate = true;
    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_splash_ad_set_full;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SplashAdSetFullViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();

        adInfo = (AdInfoDetailEntry) getIntent().getSerializableExtra("adInfoDetailEntry");
        if (adInfo != null) {
            sdkAdId = adInfo.getSdk_ad_id();
            adId = adInfo.getAd_id();
            loadAd();
        } else {
            navigateNext();
        }
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }

    public SplashAdSetFullViewModel createViewModel() {
        return new SplashAdSetFullViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    private void loadAd() {
        splashAdLoader = new FullScreenVideoLoader(this, sdkAdId);

        // The timeout is armed before loading, so a load that never calls back still leaves after
        // 6 seconds.
        scheduleTimeout();

        splashAdLoader.setListener(new FullScreenAdListener() {
            @Override public void onExposure() {
                adShown = true;
                AdStatReporter.report(2, adInfo.getAd_type(), adInfo.getAd_source_id(), 11, adId, 1, 0, 0);
            }
            @Override public void onClick() {
                AdStatReporter.report(3, adInfo.getAd_type(), adInfo.getAd_source_id(), 11, adId, 1, 0, 0);
            }
            @Override public void onClose() {
                // Navigation comes first; the report still reads adInfo, which stays set after the
                // loader is destroyed.
                navigateNext();
                AdStatReporter.report(5, adInfo.getAd_type(), adInfo.getAd_source_id(), 11, adId, 1, 0, 0);
            }
            @Override public void onError(int errorCode) {
                // Marking the ad shown turns the pending timeout into a no-op, since navigateNext
                // already runs right away.
                adShown = true;
                navigateNext();
                AdStatReporter.report(1, adInfo.getAd_type(), adInfo.getAd_source_id(), 11, 0, 0, 0, 0);
            }
            @Override public void onReward() {}
            @Override public void onLoaded() {
                AdStatReporter.report(4, adInfo.getAd_type(), adInfo.getAd_source_id(), 11, adId, 1, 0, 0);
            }
        });
        // The listener is attached before load is started.
        splashAdLoader.load();
    }

    private void navigateNext() {
        if (isActivityInvalid()) {
            return;
        }
        // Example: onError calls navigateNext, the latch drops to false and the next screen
        // starts; a later onClose or timeout call then does nothing.
        if (canNavigate) {
            canNavigate = false;
            // Destroying the loader before leaving means onDestroy finds it null and skips a
            // second destroy.
            if (splashAdLoader != null) {
                splashAdLoader.destroy();
                splashAdLoader = null;
            }
            if (AppPrefs.getSexSelectedFlag() == 1) {
                startActivity(MainActivity.class);
                finish();
            } else {
                startActivity(SelectorSexActivity.class);
                finish();
            }
        }
    }

    // Timeout handler (6 sec)
    public void scheduleTimeout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After an exposure, leaving is left to onClose.
                if (!adShown) {
                    navigateNext();
                }
            }
        }, 6000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarColorUtil.setColor(this,false, R.color.black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed before it navigated still releases its loader.
        if (splashAdLoader != null) {
            splashAdLoader.destroy();
            splashAdLoader = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the ad screen cannot be dismissed with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
