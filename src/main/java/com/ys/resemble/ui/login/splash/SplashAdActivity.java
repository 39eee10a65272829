/*
 * Shows a splash screen for an ad entry passed in the launching intent and leaves it after a fixed
 * delay. initData records which of the listed permissions are not granted, reads the "flag" and
 * "adInfoDetailEntry" extras, then posts a timer through scheduleJump. When the timer fires and
 * the screen was not skipped, it only finishes if flag is true, and otherwise opens MainActivity
 * first. onResume also calls navigateIfReady, which acts only when resumed and delayElapsed are
 * both true.
 */
package com.ys.resemble.ui.login.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class SplashAdActivity extends BaseActivity {

    FrameLayout adContainer;
    String tag = "test";
    /**
     * Filled in initData with each entry of permissions that checkSelfPermission reports as not
     * granted, so it stays empty when all four are held.
     */
    List<String> missingPermissions = new ArrayList<>();
    private final static String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Activity 是否 resume
     */
    boolean resumed = false;
    /**
     * Must be true together with resumed before navigateIfReady leaves the screen.
     */
    boolean delayElapsed = false;
    /**
     * initData replaces this empty default with the intent extra, which is null when the extra is
     * absent.
     */
    private AdInfoDetailEntry adInfo = new AdInfoDetailEntry();
    /**
     * Built with the no-argument constructor, so the scheduleJump runnable runs on the looper of
     * the thread that created the activity; onDestroy clears it.
     */
    private Handler handler = new Handler();
    private String sdkAdId;
    private int adId;
    private boolean skipped = false;

    private boolean flagExtra;


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_ad_splash;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }


    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                //未授权的权限集合
                missingPermissions.add(permission);
            }
        }

        // Defaults to false when the extra is missing; true means each exit only closes this
        // screen instead of opening MainActivity.
        flagExtra = getIntent().getBooleanExtra("flag", false);
        adInfo = (AdInfoDetailEntry) getIntent().getSerializableExtra("adInfoDetailEntry");
        adContainer = findViewById(R.id.flContainer);
        if (adInfo != null) {
            sdkAdId = adInfo.getSdk_ad_id();
            adId = adInfo.getAd_id();
        } else {
            if (!flagExtra) {
                startActivity(MainActivity.class);
            }
            finish();
        }
        // Runs even after finish() in the else branch above; onDestroy removes the posted runnable
        // if the activity is destroyed before the delay ends.
        scheduleJump();
    }

    public SplashAdViewModel createViewModel() {
        return new SplashAdViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }


    public void scheduleJump() {
        // Fires once after 3500 ms: with skipped and flag both false it opens MainActivity and
        // finishes, and with flag true it only finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipped) {
                    if (flagExtra) {
                        finish();
                    } else {
                        startActivity(MainActivity.class);
                        finish();
                    }
                }
            }
        }, 3500);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops the timer from opening MainActivity after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so Back does not close the splash early.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
        resumed = true;
        navigateIfReady();

    }

    private void navigateIfReady() {
        if (resumed && delayElapsed) {
            // Cleared before navigating so another navigation needs a fresh onResume.
            resumed = false;
            if (flagExtra) {
                finish();
            } else {
                startActivity(new Intent(SplashAdActivity.this,
                        MainActivity.class));
                finish();
            }
        }
    }


}
