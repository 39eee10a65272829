/*
 * Shows a splash ad described by the launching intent's "adInfoDetailEntry" extra, then either
 * opens MainActivity or SelectorSexActivity or, when the "flag" extra is true, just finishes.
 * initData gathers ungranted permissions and requests them; with none missing it loads the ad
 * after 50 ms, otherwise onRequestPermissionsResult does the load. After a close or click, leaving
 * waits on two booleans, resumed and adFinished, so the exit happens only once the ad is done and
 * the screen is in the foreground, whichever comes last. A 5-second timeout leaves if no exposure
 * was reported, and one Handler carries all delayed work until onDestroy clears it.
 */
package com.ys.resemble.ui.login.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.AdNumShowDao;
import com.ys.resemble.databinding.ActivitySplashAdSetBinding;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.SelectorSexActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StatusBarColorUtil;

public class SplashADSetActivity extends BaseActivity<ActivitySplashAdSetBinding, SplashADSetViewModel> {
    private FnSplashAd splashAd;
    /**
     * Filled by initData with each requiredPermissions entry not yet granted; when non-empty, the
     * ad load and timeout wait for the permission result.
     */
    private List<String> missingPermissions = new ArrayList<>();
    private static final String[] requiredPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Read from the "flag" extra; when true, every exit path finishes this screen instead of
     * starting the next one.
     */
    private boolean launchedWithFlag;

    private String sdkAdId;
    private int adId;
    /**
     * Set by onResume, cleared by onPause and by checkAndNavigate; together with adFinished it
     * gates leaving after the ad.
     */
    private boolean resumed = false;
    /**
     * Set by onClick and onClose, cleared by navigateToMain.
     */
    private boolean adFinished = false;
    private Handler handler = new Handler();
    /**
     * Replaced in initData by the intent extra, which may be null; the ad callbacks read it, and
     * they exist only when it was non-null.
     */
    private AdInfoDetailEntry adInfo = new AdInfoDetailEntry();
    /**
     * Checked by the timeout: once an exposure is reported, the screen waits for close or click
     * instead of leaving at 5 seconds.
     */
    private boolean adShown = false;

    private void loadSplashAd() {
        splashAd = new FnSplashAd();
        // The ad renders into the layout's adContainer; sdkAdId must already hold the value taken
        // from adInfo in initData.
        splashAd.loadAd(this, binding.adContainer, sdkAdId, new FnSplashAdListener() {
            @Override
            public void onExposure() {
                Log.d("SplashActivity", "splashonZjAdShow");
                adShown = true;
                viewModel.loading.set(false);
                // Increments the stored counter by reading its current value with getNum(100) and
                // writing back that value plus one.
                AdNumShowDao.getInstance().updateSplashGoogleNum(AdNumShowDao.getInstance().getNum(100) + 1);
                AdStatReporter.report(2, adInfo.getAd_type(), adInfo.getAd_source_id(), 1, adId, 1, 0, 0);
            }

            @Override
            public void onLoaded() {
                Log.d("devlog", "splashonZjonLoaded");
            }

            @Override
            public void onClick() {
                Log.d("SplashActivity", "splashonZjAdClicked");
                // A click can take the user elsewhere; marking the ad finished means that when
                // they return, onResume calls checkAndNavigate and the splash leaves.
                adFinished = true;
                AdStatReporter.report(3, adInfo.getAd_type(), adInfo.getAd_source_id(), 1, adId, 1, 0, 0);
            }

            @Override
            public void onClose() {
                Log.d("SplashActivity", "onSplashAdClose");
                adFinished = true;
                // If the close arrives while paused, resumed is false and this call does nothing;
                // the exit then happens in onResume.
                checkAndNavigate();
            }

            @Override
            public void onError(int errorCode, String error, String extra) {
                KLog.e("devlog", "onZJAdError:" + error + "--" + errorCode);
                // An error exits at once rather than waiting for the timeout, using the same flag
                // choice as every other exit.
                if (!launchedWithFlag) {
                    navigateToMain();
                } else {
                    finish();
                }
                AdStatReporter.report(1, adInfo.getAd_type(), adInfo.getAd_source_id(), 1, 0, 0, 0, 0);
            }
        });
    }


    /**
     * Leaves only when both resumed and adFinished are true, and is called from onClose and
     * onResume so whichever event comes second triggers it. Example: close while paused gives
     * adFinished true, resumed false, so nothing; onResume then sets resumed true and the screen
     * exits.
     */
    private void checkAndNavigate() {
        if (resumed && adFinished) {
            if (isActivityInvalid()) {
                return;
            }
            // Clearing resumed keeps a later call, such as another onResume, from exiting a second
            // time.
            resumed = false;
            if (!launchedWithFlag) {
                navigateToMain();
            } else {
                finish();
            }
        }
    }

    private void navigateToMain() {
        if (isActivityInvalid()) {
            return;
        }
        // Resetting adFinished also stops a repeat exit through checkAndNavigate.
        adFinished = false;
        // A stored sex-selected flag of 1 goes straight to MainActivity; any other value goes to
        // SelectorSexActivity first. Both branches finish the splash.
        if (AppPrefs.getSexSelectedFlag() == 1) {
            startActivity(MainActivity.class);
            finish();
        } else {
            startActivity(SelectorSexActivity.class);
            finish();
        }

    }


    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_splash_ad_set;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SplashADSetViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // Check required permissions
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        launchedWithFlag = getIntent().getBooleanExtra("flag", false);

        // With no ad info, the else branch exits immediately and no ad is loaded.
        adInfo = (AdInfoDetailEntry) getIntent().getSerializableExtra("adInfoDetailEntry");
        if (adInfo != null) {
            sdkAdId = adInfo.getSdk_ad_id();
            adId = adInfo.getAd_id();
            // With permissions missing, loading and the timeout wait for
            // onRequestPermissionsResult. It then loads whatever the user answered.
            if (!missingPermissions.isEmpty()) {
                // Request code 1 is the one onRequestPermissionsResult matches to start the load.
                ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), 1);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashAd();
                    }
                }, 50);
            }
        } else {
            if (!launchedWithFlag) {
                navigateToMain();
            } else {
                finish();
            }
        }

        // Scheduled in every branch, even right after an immediate navigation or finish with no ad
        // info, except while the permission dialogs wait: then onRequestPermissionsResult
        // schedules it together with the load.
        if (adInfo == null || missingPermissions.isEmpty()) {
            scheduleTimeout();
        }
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // The dialog is dismissed only when AppManager reports this activity as the current one.
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }


    public SplashADSetViewModel createViewModel() {
        return new SplashADSetViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    // Timeout handler (5 sec)
    public void scheduleTimeout() {
        // Posts a single check 5000 ms later; if no exposure was reported by then it exits with
        // the flag choice, otherwise it does nothing. Each call posts another independent check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    if (!launchedWithFlag) {

                        navigateToMain();
                    } else {
                        finish();
                    }
                }
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarColorUtil.setColor(this,false, R.color.black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != splashAd) {
            splashAd = null;
        }
        if (null != handler) {
            // Removing every pending message drops any queued ad load and timeout, so they cannot
            // run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the user cannot leave the splash with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant results are not inspected: the ad load and timeout start whatever the user
        // answered.
        if (requestCode == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            }, 50);
            scheduleTimeout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Covers the case where the ad finished while the screen was in the background.
        checkAndNavigate();
    }
}
