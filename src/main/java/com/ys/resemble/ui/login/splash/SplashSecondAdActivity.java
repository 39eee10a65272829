/*
 * Shows a third-party splash ad in a container. It then moves on to the main or sex-selection
 * screen, or only finishes, once the ad is closed, once it fails to cache within 3.5 seconds, or
 * at once when no ad info arrives. initData reads the intent extras, queues the permissions not
 * yet granted and builds the ad view with its callbacks. If any permission is missing, loading
 * waits for the permission result. The callbacks set adCached and adDismissed. The timer reads
 * adCached, and tryProceed acts only when adDismissed and isResumed are both true, so it navigates
 * only while in the foreground.
 */
package com.ys.resemble.ui.login.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.moqi.sdk.callback.SplashAdCallBack;
import com.moqi.sdk.manager.splash.MQSplashAdView;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.AdNumShowDao;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.SelectorSexActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.StatusBarColorUtil;

/**
 * @Description 开屏广告
 */
public class SplashSecondAdActivity extends BaseActivity {

    /**
     * Created only when adInfo is present, so it stays null otherwise, and onDestroy checks for
     * that.
     */
    private MQSplashAdView splashAdView;

    FrameLayout adContainer;
    View skipView;
    String TAG = "test";

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Filled in initData with each permission not yet granted. When non-empty, loading the ad is
     * deferred to onRequestPermissionsResult.
     */
    List<String> permissionsToRequest = new ArrayList<>();
    /**
     * True between onResume and onPause. tryProceed clears it when it acts, so it navigates once
     * per resume.
     */
    boolean isResumed = false;
    /**
     * Set by a click or a close, and read by tryProceed.
     */
    boolean adDismissed = false;
    /**
     * Read from the "flag" extra. When true, every exit path only finishes instead of opening the
     * next screen.
     */
    private boolean flagExtra;
    private AdInfoDetailEntry adInfo = new AdInfoDetailEntry();
    private Handler handler = new Handler();
    /**
     * Set by either onAdCached or onAdShow. The skip timer moves on only while this is still
     * false.
     */
    private boolean adCached = false;
    private String sdkAdId;
    private int adId;

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_second_ad_splash;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SplashSecondAdViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        //请求权限
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        flagExtra = getIntent().getBooleanExtra("flag", false);
        // Null when the extra is absent, which takes the branch that skips the ad entirely.
        adInfo = (AdInfoDetailEntry) getIntent().getSerializableExtra("adInfoDetailEntry");

        adContainer = findViewById(R.id.flContainer);
        WeakReference<SplashSecondAdActivity> weakReference = new WeakReference<>(SplashSecondAdActivity.this);
        skipView = findViewById(R.id.skipView);
        if(adInfo != null){
            sdkAdId = adInfo.getSdk_ad_id();
            adId = adInfo.getAd_id();
            // String concatenation turns a null id into the text "null" rather than passing null.
            splashAdView = new MQSplashAdView(weakReference.get(), ""+sdkAdId, adContainer);
            splashAdView.setSplashAdCallBack(new SplashAdCallBack() {
                @Override
                public void onAdCached() {
                    adCached = true;
                    AdStatReporter.report(4, adInfo.getAd_type(), adInfo.getAd_source_id(),1, adId, 1, 0, 0);
                    Log.i(TAG, "开屏广告缓存成功");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "开屏广告被点击了");
                    AdStatReporter.report(3, adInfo.getAd_type(), adInfo.getAd_source_id(),1, adId, 1, 0, 0);
                    // A click does not navigate here. Because adDismissed is now true, the next
                    // onResume, for example after returning from the click target, calls
                    // tryProceed and moves on.
                    adDismissed = true;
                }

                @Override
                public void onAdSkipped() {
                    Log.i(TAG, "开屏广告跳过了");
                }

                @Override
                public void onAdShow() {
                    // Counting a shown ad as cached stops the 3.5 s timer from leaving while the
                    // ad is visible.
                    adCached = true;
                    ((SplashSecondAdViewModel) viewModel).loadingVisible.set(false);
                    // Reads the stored count and writes it back plus one.
                    AdNumShowDao.getInstance().updateSplashThirdNum(AdNumShowDao.getInstance().getNum(28) + 1);
                    AdStatReporter.report(2, adInfo.getAd_type(), adInfo.getAd_source_id(),1, adId, 1, 0, 0);
                    Log.i(TAG, "开屏广告展示了");
                }

                @Override
                public void onAdComplete() {
                    Log.i(TAG, "开屏广告播放完成");
                }

                @Override
                public void onAdFail(int errorCode, String message) {
                    Log.i(TAG, "开屏广告加载失败"+message);
                    // Failure only reports and logs. If nothing was cached, the skip timer moves
                    // on when it fires.
                    AdStatReporter.report(1, adInfo.getAd_type(), adInfo.getAd_source_id(),1, errorCode, 0, 0, 0);
                }

                @Override
                public void onAdColseType(int closeType) {
                }

                @Override
                public void onAdClose() {
                    Log.i(TAG, "开屏广告关闭了");
                    adDismissed = true;
                    // If the activity is resumed, this navigates now. If it is paused, onResume
                    // does it later.
                    tryProceed();
                }
            });
            //添加到容器中
            adContainer.addView(splashAdView);
            // Request code 1 is matched in onRequestPermissionsResult, which loads the ad whatever
            // the user granted.
            if (!permissionsToRequest.isEmpty()) {
                ActivityCompat.requestPermissions(SplashSecondAdActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
            } else {
                splashAdView.loadAd();
            }
        }else {
            //跳转下一步
            if (!flagExtra) {
                navigateNext();
            } else {
                finish();
            }
        }

        // Started in both branches. When navigateNext already ran, the timer's isActivityInvalid
        // check decides whether it acts again.
        startSkipTimer();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Closes the dialog only when this activity is the one on top of AppManager's stack.
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }

    public SplashSecondAdViewModel createViewModel() {
        return new SplashSecondAdViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    //广告在3.5秒内未缓存或展示时，直接跳转下一步
    public void startSkipTimer() {
        // Example: if onAdCached arrives at 2 s, this run at 3.5 s does nothing and the ad's close
        // drives navigation. If nothing arrives by then, it navigates or finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adCached) {
                    if (isActivityInvalid()){
                        return;
                    }
                    if (!flagExtra) {
                        //跳转下一步
                        navigateNext();
                    } else {
                        finish();
                    }
                }
            }
        }, 3500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColorUtil.setColor(this,false, R.color.black);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks keeps the timer from firing after destruction. The handler is
        // nulled only after that.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (splashAdView != null) {
            splashAdView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back and home keys so the user cannot leave the ad with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the ad only while not finishing, and only for request code 1, regardless of which
        // permissions were granted.
        if (!isFinishing()) {
            if (requestCode == 1) {
                splashAdView.loadAd();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        tryProceed();
    }

    private void tryProceed() {
        // Both flags are needed. Example: a close during onPause gives adDismissed true and
        // isResumed false, so nothing happens. The next onResume sets isResumed and calls this
        // again, which then proceeds.
        if (isResumed && adDismissed) {
            // Cleared first so a repeated call from a close or a resume cannot navigate twice.
            isResumed = false;
            if (isActivityInvalid()){
                return;
            }
            if (!flagExtra) {
                //跳转下一步
                navigateNext();
            } else {
                finish();
            }
        }
    }

    private void navigateNext() {
        if (isActivityInvalid()){
            return;
        }
        // Flag value 1 opens MainActivity, and any other value opens SelectorSexActivity. Both
        // paths finish this screen.
        if (AppPrefs.getSexSelectedFlag() == 1) {
            startActivity(MainActivity.class);
            finish();
        } else {
            startActivity(SelectorSexActivity.class);
            finish();
        }
    }
}
