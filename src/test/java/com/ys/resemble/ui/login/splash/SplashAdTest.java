/*
 * Robolectric tests of the splash ad screens: which screen AdUtils.showAdList opens for each ad
 * type, how each screen moves on to SelectorSexActivity or MainActivity, and which ad reports
 * reach the ContentServer. Each screen receives its ad as an AdInfoDetailEntry extra built from
 * JSON. FnAdSettings and MQAdSettings expose a static errorCode that tests set to force a failure.
 * Reports arrive at the server asynchronously, so report() polls the server's list instead of
 * reading it once.
 */
package com.ys.resemble.ui.login.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.fn.sdk.api.FnAdSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.moqi.sdk.MQAdSettings;
import com.ys.resemble.AppHost;
import com.ys.resemble.data.local.AdNumShowDao;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.SelectorSexActivity;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        // These permissions are granted up front so the ad screens have nothing to ask for. Only
        // the permission test denies one again to make a screen ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Both error codes are static fields, so a value set by one test would otherwise carry
        // into the next.
        FnAdSettings.errorCode = 0;
        MQAdSettings.errorCode = 0;
    }

    /**
     * Only ad_id, ad_type and sdk_ad_id are set from the JSON. Every other field keeps its Gson
     * default.
     */
    private static AdInfoDetailEntry entry(int type, int adId) {
        return new Gson().fromJson("{\"ad_id\":" + adId + ",\"ad_type\":" + type + ",\"sdk_ad_id\":\"s\"}",
            AdInfoDetailEntry.class);
    }

    private static <T extends Activity> T open(Class<T> screen, int type, int adId) {
        return AppHost.start(screen, new Intent().putExtra("adInfoDetailEntry", entry(type, adId)));
    }

    /**
     * Gives the class name of the activity this one started, or null when it started none.
     */
    private static String next(Activity activity) {
        Intent intent = AppHost.started(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the ad report with this event and ad id to reach the server. */
    private JsonObject report(int event, int adId) {
        // The loop polls up to 40 times with 100 ms of AppHost.run after each miss, about 4 s in
        // all, before failing.
        for (int i = 0; i < 40; i++) {
            // The list is read under its own lock because the server side shares it and may add to
            // it while the test iterates.
            synchronized (server.adReports) {
                for (JsonObject r : server.adReports) {
                    if (r.get("event").getAsInt() == event && r.get("ad_id").getAsInt() == adId) {
                        return r;
                    }
                }
            }
            AppHost.run(100);
        }
        throw new AssertionError("no report " + event + " for " + adId);
    }

    @Test
    public void launchShowsTheConfiguredSplashAdThenGoesOn() {
        // A preset launch count of 1 makes this a later launch. The first-start test, which
        // presets no count, went straight to sex selection.
        AppPrefs.setLaunchCount(1);
        SplashActivity splash = AppHost.start(SplashActivity.class, new Intent());
        AppHost.run(1000);
        Activity ad = AppHost.follow(splash);
        // The splash hands over to SplashADSetActivity and finishes itself.
        assertEquals(SplashADSetActivity.class, ad.getClass());
        assertTrue(splash.isFinishing());
        AppHost.run(500);
        assertEquals(SelectorSexActivity.class.getName(), next(ad));
        // The show count is read under id 100, while the report found carries ad id 101, event 2
        // and scene 1.
        assertEquals(1, AdNumShowDao.getInstance().getNum(100));
        assertEquals(1, report(2, 101).get("scene").getAsInt());
    }

    @Test
    public void splashAdWaitsForTheUserToAnswerThePermissionDialogs() {
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        SplashADSetActivity fn = open(SplashADSetActivity.class, AdUtils.TYPE_SPLASH, 611);
        // With READ_PHONE_STATE denied, the screen first starts the platform permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppHost.started(fn).getAction());
        // After 6000 ms nothing else has started, so the screen is waiting for the user's answer.
        AppHost.run(6000);
        assertNull(next(fn));
        // Even a denial lets the ad go ahead: a report with event 2 arrives and the screen moves
        // on.
        fn.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.run(500);
        report(2, 611);
        assertEquals(SelectorSexActivity.class.getName(), next(fn));
    }

    @Test
    public void eachAdTypeOpensItsSplashScreen() {
        Class<?>[] screens = {SplashAdActivity.class, SplashADSetActivity.class, SplashADSetFullActivity.class,
            SplashSecondAdActivity.class, SplashCSJActivity.class, SplashGDTActivity.class, SplashCommonCSJActivity.class};
        // The ad_type value is the index into screens. Type 0 must open SplashAdActivity, type 1
        // SplashADSetActivity, and so on up to type 6, SplashCommonCSJActivity.
        for (int type = 0; type < screens.length; type++) {
            // Each round uses a fresh host, so next() sees only the intent started by this round's
            // showAdList call.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AdUtils.showAdList(host, Collections.singletonList(entry(type, 1)), new Handler());
            assertEquals(screens[type].getName(), next(host));
        }
    }

    @Test
    public void fullScreenAdGoesOnWhenClosed() {
        // A full-screen ad closes and moves on within 500 ms, and its report carries event 5 with
        // scene 11.
        SplashADSetFullActivity full = open(SplashADSetFullActivity.class, AdUtils.TYPE_FULL_SCREEN, 211);
        AppHost.run(500);
        assertEquals(SelectorSexActivity.class.getName(), next(full));
        assertEquals(11, report(5, 211).get("scene").getAsInt());
    }

    @Test
    public void moqiAdIsCountedThenGoesOn() {
        SplashSecondAdActivity moqi = open(SplashSecondAdActivity.class, AdUtils.TYPE_MOQI, 311);
        AppHost.run(500);
        assertEquals(SelectorSexActivity.class.getName(), next(moqi));
        // This ad type counts its shows under id 28.
        assertEquals(1, AdNumShowDao.getInstance().getNum(28));
        report(2, 311);
    }

    @Test
    public void screensWithoutAnAdGoOnAfterTheirTimer() {
        // With onboarding done, these screens go on to MainActivity rather than to sex selection.
        AppPrefs.setOnboardingDone(1);
        Class<?>[] screens = {SplashCSJActivity.class, SplashGDTActivity.class, SplashCommonCSJActivity.class,
            SplashAdActivity.class};
        for (Class<?> screen : screens) {
            // A Class<?> can't be passed to open's bounded type parameter without this unchecked
            // cast.
            @SuppressWarnings("unchecked")
            Activity page = open((Class<Activity>) screen, 0, 1);
            // Nothing has started at 3000 ms, but MainActivity has by 4100 ms, so each screen's
            // timer ends between the two.
            AppHost.run(3000);
            assertNull(next(page));
            AppHost.run(1100);
            assertEquals(MainActivity.class.getName(), next(page));
        }
    }

    @Test
    public void adErrorsAreReported() {
        // With error code 3 the screen moves on within 200 ms. The report it leaves has event 1,
        // ad_id 0 and scene 1.
        FnAdSettings.errorCode = 3;
        SplashADSetActivity fn = open(SplashADSetActivity.class, AdUtils.TYPE_SPLASH, 411);
        AppHost.run(200);
        assertEquals(SelectorSexActivity.class.getName(), next(fn));
        assertEquals(1, report(1, 0).get("scene").getAsInt());

        // Error code 4 does not move the screen on at once. A report with event 1 and ad_id 4
        // arrives, and the screen leaves only after 3700 ms in all.
        MQAdSettings.errorCode = 4;
        SplashSecondAdActivity moqi = open(SplashSecondAdActivity.class, AdUtils.TYPE_MOQI, 511);
        AppHost.run(200);
        assertNull(next(moqi));
        report(1, 4);
        AppHost.run(3500);
        assertEquals(SelectorSexActivity.class.getName(), next(moqi));
    }
}
