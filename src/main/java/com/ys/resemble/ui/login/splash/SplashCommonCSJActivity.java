/*
 * Shows a splash screen with a black status bar for an ad entry from the launching intent, then
 * moves on after permissions are settled or a 4000 ms timer fires. initData collects the
 * permissions not yet granted, reads the "flag" and "adInfoDetailEntry" extras, and either calls
 * onPermissionsGranted or requests the missing permissions with code 1, whose result leads back to
 * onPermissionsGranted. That method and onResume both call jumpWhenReady, which acts only when
 * resumed and readyToJump are true. When flag is true each exit only finishes; otherwise it goes
 * through navigateNext, which picks MainActivity or SelectorSexActivity from a stored preference.
 */
package com.ys.resemble.ui.login.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.SelectorSexActivity;
import com.ys.resemble.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.StatusBarColorUtil;

public class SplashCommonCSJActivity extends BaseActivity {
    private FrameLayout splashContainer;
    private List<String> missingPermissions = new ArrayList<>();
    private static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Activity 是否 resume
     */
    private boolean resumed = false;
    /**
     * Must be true alongside resumed for jumpWhenReady to act; navigateNext sets it back to false.
     */
    private boolean readyToJump = false;

    private Handler handler = new Handler();
    private AdInfoDetailEntry adInfo = new AdInfoDetailEntry();
    private String sdkAdId;
    private int adId;
    private boolean skipped = false;
    /**
     * Read from the "flag" extra and false when absent; when true, each exit only finishes.
     */
    private boolean flagExtra;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_splash_common_c_s_j;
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
        splashContainer = findViewById(R.id.splash_container);
        flagExtra = getIntent().getBooleanExtra("flag", false);
        adInfo = (AdInfoDetailEntry) getIntent().getSerializableExtra("adInfoDetailEntry");
        if (adInfo != null) {
            sdkAdId = adInfo.getSdk_ad_id();
            adId = adInfo.getAd_id();
            if (missingPermissions.isEmpty()) { // 权限已全部授权
                onPermissionsGranted();
            } else { // 请求获取未授权的权限
                // The missing permissions are passed as an array sized to the list; request code 1
                // is the value onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
            }
        } else {
            if (flagExtra) {
                finish();
            } else {
                // With no ad entry and flag false the screen navigates at once; if the timer
                // posted below still fires, it checks isActivityInvalid before navigating again.
                navigateNext();
            }
        }
        // Posted in every case, including after finish() above; onDestroy removes it.
        scheduleJump();
    }


    public SplashCommonCSJViewModel createViewModel() {
        return new SplashCommonCSJViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    public void scheduleJump() {
        // Example: posted at t = 0 with skipped and flag both false, at t = 4000 ms it calls
        // navigateNext unless isActivityInvalid() is true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipped) {
                    // Checked before the flag test, so a timer firing on an invalid activity
                    // neither finishes nor navigates.
                    if (isActivityInvalid()) {
                        return;
                    }
                    if (flagExtra) {
                        finish();
                    } else {
                        navigateNext();
                    }
                }
            }
        }, 4000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base class setup is done before the status bar color
        // is set.
        StatusBarColorUtil.setColor(SplashCommonCSJActivity.this, false, R.color.black);
    }

    protected void onDestroy() {
        super.onDestroy();
        // handler is set to null after clearing, so the check skips clearing a reference that is
        // already gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    protected void onResume() {
        super.onResume();
        // Set before jumpWhenReady so a jump that was waiting for the screen to be visible can go
        // ahead.
        resumed = true;
        //判断是否该跳转到目标页面
        jumpWhenReady();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Only request code 1 is handled, and it reaches onPermissionsGranted whether the
        // permissions were granted or denied.
        if (requestCode == 1) {
            onPermissionsGranted();
        }
    }

    /**
     * 后台切换到前台的回调
     */
    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // This compares by reference, so only the instance returned by
        // AppManager.getAppManager().currentActivity() being this activity leads to dismissDialog().
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }


    /**
     * 前台切换到后台的回调
     */
    @Override
    public void onPageExit() {
        super.onPageExit();
        // Asks AppManager to drop finished activities when this page exits.
        AppManager.getAppManager().removeFinishedActivities();
    }

    private void onPermissionsGranted() {
        // When reached from initData before the first onResume, resumed is still false and nothing
        // happens; after the permission dialog it jumps only if resumed and readyToJump are both
        // true.
        jumpWhenReady();
    }


    private void jumpWhenReady() {
        if (resumed && readyToJump) {
            if (isActivityInvalid()) {
                return;
            }
            // Cleared before navigating so a further jump needs another onResume.
            resumed = false;
            if (flagExtra) {
                finish();
            } else {
                navigateNext();
            }
        }
    }

    private void navigateNext() {
        // Returning early when isActivityInvalid() is true keeps a late timer or callback from
        // opening a second screen.
        if (isActivityInvalid()) {
            return;
        }
        // Reset so jumpWhenReady cannot navigate again from this instance.
        readyToJump = false;
        // A stored value of 1 opens MainActivity, while 0 or any other value opens
        // SelectorSexActivity; finish() removes the splash either way.
        if (AppPrefs.getSexSelectedFlag() == 1) {
            startActivity(MainActivity.class);
            finish();
        } else {
            startActivity(SelectorSexActivity.class);
            finish();
        }
    }
}
