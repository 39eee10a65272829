/*
 * Robolectric tests of AdUtils ad slots against the content server. setUp fetches the ad config
 * with a blocking call, stores it in AppApplication.adConfig and builds a plain Activity as host.
 * Each test then shows a slot or starts the splash screen and checks the counters in AdNumShowDao.
 * report polls the server's ad reports for a given event and scene.
 */
package com.ys.resemble.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.ys.resemble.AppHost;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.AdNumShowDao;
import com.ys.resemble.ui.login.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    private ContentServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = AppHost.server();
        // blockingGet makes the config available before any test reads its ad positions.
        AppApplication.adConfig = RepositoryProvider.provideRepository().getAdInfo().blockingGet().getResult();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the ad report with this event and scene to reach the server. */
    private JsonObject report(int event, int scene) {
        // Polls up to 40 times with 100 ms in between, about 4 s, then fails with the event and
        // scene that were missing.
        for (int i = 0; i < 40; i++) {
            // Reads the list under its own monitor, so it is not walked while another holder of
            // that lock changes it.
            synchronized (server.adReports) {
                for (JsonObject r : server.adReports) {
                    if (r.get("event").getAsInt() == event && r.get("scene").getAsInt() == scene) {
                        return r;
                    }
                }
            }
            AppHost.run(100);
        }
        throw new AssertionError("no report " + event + " in scene " + scene);
    }

    @Test
    public void popupSlotIsShownCountedAndReported() {
        AppApplication.interstitialFlag = true;
        AdUtils.showAd(host, AppApplication.adConfig.getAd_position_20(), true);
        AppHost.run(200);
        // Showing the slot adds one to counter 203 and sends reports with events 2 and 5 for scene
        // 20, the first with ad_id 120.
        assertEquals(1, AdNumShowDao.getInstance().getNum(203));
        assertFalse(AppApplication.interstitialFlag);
        assertEquals(120, report(2, 20).get("ad_id").getAsInt());
        report(5, 20);
    }

    @Test
    public void feedSlotPutsItsAdIntoTheContainer() {
        FrameLayout container = new FrameLayout(host);
        // Only the host, the position and the container are given; the other arguments are null.
        AdUtils.loadAds(host, AppApplication.adConfig.getAd_position_3(), null, null, null, null, container);
        AppHost.run(200);
        assertEquals(1, container.getChildCount());
        assertEquals(103, report(2, 3).get("ad_id").getAsInt());
    }

    @Test
    public void aNewDayStartsTheAdCountersAtZero() {
        // A counter is raised to 3 and the saved date is set to 2000-01-01, so the splash screen
        // sees a new day on start.
        AdNumShowDao.getInstance().updateInterstitialMineGoogle(3);
        AppPrefs.setSavedDate("2000-01-01");
        AppHost.start(SplashActivity.class, new Intent());
        assertEquals(0, AdNumShowDao.getInstance().getNum(173));
    }
}
