/*
 * Launch screen that runs device checks, resets day-scoped counters, reads an invite code from the
 * clipboard and asks the view model for ad configuration, then chooses between a full-screen ad, a
 * list of splash ads, or going straight home. View-model events observed in initViewObservable
 * drive the flow: adInfoEvent reaches handleAdEntry, adFailEvent and skipEvent lead home, and a
 * messageEvent of "0" repeats the fetch. adHandled is shared between these callbacks and the
 * 3.5-second fallback posted by fetchInviteCode and decides whether that fallback still navigates.
 * All delayed work runs on one Handler that onDestroy clears.
 */
package com.ys.resemble.ui.login.splash;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.AdNumShowDao;
import com.ys.resemble.data.local.VideoAdLookDao;
import com.ys.resemble.data.local.VideoStayTimeDao;
import com.ys.resemble.databinding.AcitivitySplashBinding;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.server.NetBroadcastReceiver;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.SelectorSexActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.ClipboardUtils;
import com.ys.resemble.util.DeviceStateChecker;
import com.ys.resemble.util.SecurityChecker;
import com.ys.resemble.util.ToastUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.base.LaunchState;
import me.goldze.mvvmhabit.utils.DateUtils;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class SplashActivity extends BaseActivity<AcitivitySplashBinding, SplashViewModel>{


    private Handler handler = new Handler();
    private AdInfoDetailEntry jumpInfo = new AdInfoDetailEntry();
    /**
     * Set when ad info or the preload-failure event arrives; the 3500 ms fallback in
     * fetchInviteCode only navigates while it is still false.
     */
    private boolean adHandled = false;

    private void handleAdEntry(AdInfoEntry entry) {
        adHandled = true;
        // On the very first launch (count 0) the count becomes 1 and no ad is shown; the screen
        // goes home after 500 ms.
        if (AppPrefs.getLaunchCount() == 0) {
            AppPrefs.setLaunchCount(1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateHome();
                }
            }, 500);
        } else {
            // A non-empty position-11 list with AdPositionMode 1 opens the full-screen ad; any
            // other mode falls through to the same position-1 handling used when position 11 is
            // empty.
            if (entry.getAd_position_11() != null && entry.getAd_position_11().size() > 0) {
                if (AppPrefs.getAdPositionMode() == 1) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Only the first position-11 entry is passed, under the key
                    // SplashADSetFullActivity reads back.
                    bundle.putSerializable("adInfoDetailEntry", (Serializable) entry.getAd_position_11().get(0));
                    startActivity(SplashADSetFullActivity.class, bundle);
                    finish();
                } else {
                    if (entry.getAd_position_1() != null && entry.getAd_position_1().size() > 0) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        // Hands the whole position-1 list and this activity's handler to
                        // AdUtils.showAdList.
                        AdUtils.showAdList(SplashActivity.this, entry.getAd_position_1(), handler);
                    } else {
                        // With no ads to show, the screen goes home after 200 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                navigateHome();
                            }
                        }, 200);
                    }
                }
            } else {
                if (entry.getAd_position_1() != null && entry.getAd_position_1().size() > 0) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    AdUtils.showAdList(SplashActivity.this, entry.getAd_position_1(), handler);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateHome();
                        }
                    }, 200);
                }
            }
        }
    }

    private void onJumpClicked(Void v) {
        // Only jump type 3 acts, opening jump_url through ToastUtil.openUrl; zero and other
        // positive types do nothing.
        if (jumpInfo.getJump_type() > 0) {
            if (jumpInfo.getJump_type() == 3) {
                ToastUtil.openUrl(SplashActivity.this, jumpInfo.getJump_url());
            }
        }
    }

    private void onStatusChanged(String status) {
        // A status of "0" runs fetchInviteCode again, which reloads ad info and arms another 3500
        // ms fallback.
        if (status.equals("0")) {
            fetchInviteCode();
        }
    }

    private void onPreloadDone(Void v) {
        // Marking the ad handled stops the fetchInviteCode fallback from navigating as well; this
        // path goes home after 500 ms.
        adHandled = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateHome();
            }
        }, 500);
    }

    private void onNavigateRequest(Void v) {
        navigateHome();
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.acitivity_splash;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SplashViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // A blocked or tampered device finishes the screen; the next group of checks only
        // dismisses the dialog and returns, leaving the screen open without registering the
        // receiver or loading ads.
        if (DeviceStateChecker.getInstance().isBlockedDevice()) {
            finish();
            return;
        }
        if (SecurityChecker.check(this).isTampered()) {
            finish();
            return;
        }
        if (AppUtils.isBlocked(this) || AppUtils.isTestMode() || AppUtils.isDisabledFlag()) {
            dismissDialog();
            return;
        }

        // Kept in a static field so onPageExit can unregister it; it is cleared there.
        AppApplication.netBroadcastReceiver = new NetBroadcastReceiver();
        // Listens for both proxy changes and connectivity changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PROXY_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(AppApplication.netBroadcastReceiver, intentFilter);

        AdNumShowDao.getInstance().insertHistory();
        AdStatReporter.setReportEnabled(false);

        viewModel.loadHomeTitles();
        fetchInviteCode();

        // A last launch more than 7 days ago (604,800,000 ms) sets the session flag to 1,
        // otherwise 0; when no launch time is stored yet, the flag is left untouched.
        if (AppPrefs.getLastLaunchTime() > 0) {
            if (System.currentTimeMillis() - AppPrefs.getLastLaunchTime() > 7L * 24 * 60 * 60 * 1000) {
                AppPrefs.setSessionFlag(1);
            } else {
                AppPrefs.setSessionFlag(0);
            }
        }
        // Stored after the comparison, so the next launch measures its gap from now.
        AppPrefs.setLastLaunchTime(System.currentTimeMillis());
        // Seeding an empty saved date with today means the first run does not trigger the daily
        // reset below.
        if (StringUtils.isEmpty(AppPrefs.getSavedDate())) {
            AppPrefs.setSavedDate(DateUtils.today());
        }

        // On the first launch of a new day, the daily counters and histories are reset and today
        // is stored, so the reset happens once per day. Example: saved date yesterday, so
        // everything is cleared and the saved date becomes today.
        if (!AppPrefs.getSavedDate().equals(DateUtils.today())) {
            AppPrefs.setNoticeCount(0);
            AppPrefs.setLoginCount(0);
            AppPrefs.setSavedDate(DateUtils.today());
            VideoStayTimeDao.getInstance().clearHistory();
            AppPrefs.setStartTimeMillis(0L);
            AppPrefs.setRetryCount(0);
            AppPrefs.setOpenCount(0);
            AppPrefs.setStayCount(0);
            AppPrefs.setPlayCount(0);
            AdNumShowDao.getInstance().update();
            VideoAdLookDao.getInstance().clearHistory();
        }

        // When the last check date is more than 24 hours old (86,400,000 ms) and the saved version
        // date is empty or not today, DayFlag becomes 1; it is never set back to 0 here. A parse
        // failure is only printed.
        try {
            if (!StringUtils.isEmpty(AppPrefs.getLastCheckDate())) {
                if (System.currentTimeMillis() - DateUtils.parseDate(AppPrefs.getLastCheckDate()) > 24 * 60 * 60 * 1000) {
                    if (StringUtils.isEmpty(AppPrefs.getSavedVersionDate())) {
                        AppPrefs.setDayFlag(1);
                    } else if (!AppPrefs.getSavedVersionDate().equals(DateUtils.today())) {
                        AppPrefs.setDayFlag(1);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each view-model event is routed to its handler, bound to this activity's lifecycle.
        viewModel.jumpEvent.observe(this, v -> onJumpClicked(v));
        viewModel.adFailEvent.observe(this, v -> onPreloadDone(v));
        viewModel.adInfoEvent.observe(this, entry -> handleAdEntry(entry));
        viewModel.skipEvent.observe(this, v -> onNavigateRequest(v));
        viewModel.messageEvent.observe(this, s -> onStatusChanged(s));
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
        // The null check and reset mean the receiver is unregistered at most once.
        if (AppApplication.netBroadcastReceiver != null) {
            unregisterReceiver(AppApplication.netBroadcastReceiver);
            AppApplication.netBroadcastReceiver = null;
        }
        AppManager.getAppManager().removeFinishedActivities();
    }


    public SplashViewModel createViewModel() {
        return new SplashViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    public void fetchInviteCode() {
        // After 30 ms it reads the clipboard, requests ad info and arms the 3500 ms fallback
        // before the invite code is parsed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String text = ClipboardUtils.readClipboardText(SplashActivity.this);
                viewModel.loadAdInfo();
                // Fallback: if neither ad info nor the failure event has arrived within 3500 ms,
                // the screen goes home.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!adHandled) {
                            navigateHome();
                        }
                    }
                }, 3500);
                // The whole clipboard text is kept as AppApplication.inviteCode, while the
                // reporter gets only the captured group. Example: "abc#invited#XY12#@#" yields
                // "XY12"; the greedy (.+) turns "#invited#A#@#B#@#" into "A#@#B". No match or an
                // empty clipboard sets an empty code.
                if (!StringUtils.isEmpty(text)) {
                    AppApplication.inviteCode = text;
                    Pattern pattern = Pattern.compile("#invited#(.+)#@#");
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.find()) {
                        String group = matcher.group(1);
                        if (!StringUtils.isEmpty(group)) {
                            AdStatReporter.setInviteCode(group);
                        } else {
                            AdStatReporter.setInviteCode("");
                        }
                    } else {
                        AdStatReporter.setInviteCode("");
                    }
                } else {
                    AdStatReporter.setInviteCode("");
                }
            }
        }, 30);
    }

    public void navigateHome() {
        if (isActivityInvalid()) {
            return;
        }
        // A sex-selected flag of 1 goes to MainActivity; any other value goes to
        // SelectorSexActivity. Both finish the splash.
        if (AppPrefs.getSexSelectedFlag() == 1) {
            startActivity(MainActivity.class);
            finish();
        } else {
            startActivity(SelectorSexActivity.class);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch state is set before super.onCreate runs.
        LaunchState.getInstance().setState(1);
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it finishes right after super.onCreate
        // and skips the status-bar styling.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        StatusBarIconUtil.setLightIcons(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all pending messages cancels the fallback and any delayed navigation still
        // queued for this screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
