/*
 * Robolectric tests of how the splash screen starts the app, run against the ContentServer that
 * AppHost.server() returns before each test. They cover where the splash hands over, what a first
 * start caches and saves, the skip button, and staying on screen when a proxy is set. Each test
 * starts SplashActivity and advances time with AppHost.run. It then reads the intent the splash
 * started through AppHost.started.
 */
package com.ys.resemble.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ys.resemble.AppHost;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.entity.HomeTitleEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.splash.SplashActivity;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.SyncCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.goldze.mvvmhabit.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        AppHost.server();
    }

    private SplashActivity launch() {
        return AppHost.start(SplashActivity.class, new Intent());
    }

    @Test
    public void firstStartLoadsConfigAndGoesToSexSelection() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        // After launch this exact clipboard text must appear in AppApplication.inviteCode.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "x#invited#AB#@#y"));
        // A saved date in the past makes this launch a new day, so the launch is expected to write
        // DateUtils.today() back and raise the launch count to 1.
        AppPrefs.setSavedDate("2000-01-01");
        SplashActivity splash = launch();
        // The splash gets 1500 ms through AppHost.run to fetch its config and move on. The cache,
        // ad config and prefs asserts below read what that fetch left behind.
        AppHost.run(1500);
        assertEquals(SelectorSexActivity.class.getName(), AppHost.started(splash).getComponent().getClassName());
        assertEquals(5, SyncCacheUtils.loadList("CACHE_HOME_TITLE_LIST", HomeTitleEntry.class).size());
        assertEquals(1, AppApplication.adConfig.getAd_position_1().size());
        assertEquals(1, AppPrefs.getLaunchCount());
        assertEquals(DateUtils.today(), AppPrefs.getSavedDate());
        assertEquals("x#invited#AB#@#y", AppApplication.inviteCode);
    }

    @Test
    public void afterOnboardingGoesToMain() {
        // With the onboarding flag at 1 the same launch ends in MainActivity instead of sex
        // selection.
        AppPrefs.setOnboardingDone(1);
        SplashActivity splash = launch();
        AppHost.run(1500);
        assertEquals(MainActivity.class.getName(), AppHost.started(splash).getComponent().getClassName());
    }

    @Test
    public void skipLeavesAtOnce() {
        SplashActivity splash = launch();
        // There is no AppHost.run between the click and the assert, so skip must start the next
        // screen at once.
        splash.findViewById(com.ys.resemble.R.id.tvSkip).performClick();
        assertEquals(SelectorSexActivity.class.getName(), AppHost.started(splash).getComponent().getClassName());
    }

    @Test
    public void staysWhenTrafficGoesThroughAProxy() {
        Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().destroy();
        // Setting this property is the only change from the launch just built and destroyed. It is
        // cleared in finally because a system property outlives the test and would reach later
        // tests in the same JVM.
        System.setProperty("http.proxyHost", "10.0.0.1");
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
            AppHost.run(5000);
            // Even 5000 ms later nothing has been started, so the splash stays put.
            assertNull(AppHost.started(splash.get()));
            splash.destroy();
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }
}
