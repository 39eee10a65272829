/*
 * Drives the ad reporting helper and the alliance reward-video SDK under Robolectric against the
 * local content server. The two reporting tests make a request, then poll the server's recorded
 * lists under their locks up to 40 times, with 100 ms of looper time between polls, and fail if no
 * matching entry arrives. The SDK tests give an Events recorder as both load and interaction
 * listener, then compare the order of what it saw.
 */
package com.dormelor.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alliance.ssp.ad.activity.NMRewardVideoActivity;
import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSettings;
import com.alliance.ssp.ad.api.reward.SARewardVideoAd;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.alliance.ssp.ad.manager.SAAllianceAdImpl;
import com.dormelor.sdk.event.http.databean.ItemEventType;
import com.dormelor.sdk.event.http.databean.ReportData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ys.resemble.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    @Test
    public void reportReachesTheServer() {
        ContentServer server = AppHost.server();
        ReportData data = new Gson().fromJson("{\"code\":404,\"message\":\"timeout\","
            + "\"adBean\":{\"appId\":\"app\",\"adId\":\"ad-9\",\"orderId\":\"o1\"}}", ReportData.class);
        // The test expects event type 2 to reach the server as type "5", the orderId as requestId,
        // and the code and message joined into ext.
        AdReporter.reportEvent(2, data);
        for (int i = 0; i < 40; i++) {
            // The lock is taken because reports can arrive while this loop reads the list.
            synchronized (server.sdkReports) {
                for (JsonObject r : server.sdkReports) {
                    // Only the entry with this ad id counts, so reports left by other tests on the
                    // same server are passed over.
                    if (r.get("adsId").getAsString().equals("ad-9")) {
                        assertEquals("5", r.get("type").getAsString());
                        assertEquals("o1", r.get("requestId").getAsString());
                        assertEquals("code-404,message-timeout", r.get("ext").getAsString());
                        return;
                    }
                }
            }
            // 40 rounds of 100 ms give the request about 4 s of looper time before the test fails.
            AppHost.run(100);
        }
        throw new AssertionError("no report");
    }

    @Test
    public void notifyUrlsAfterAnEmptyOneAreStillCalled() {
        ContentServer server = AppHost.server();
        // The first event's URL is empty, so the second call reaching the server shows that the
        // loop did not stop at the empty one.
        List<ItemEventType> events = new Gson().fromJson("[{\"notify_url\":\"\"},{\"notify_url\":\"" + server.url()
            + "control?msg=ad_notify\"}]", new TypeToken<List<ItemEventType>>() { }.getType());
        // The first argument is expected back as the mt query value of the notify call.
        AdReporter.sendNotifyUrls("42", events);
        for (int i = 0; i < 40; i++) {
            synchronized (server.downloadProxy) {
                for (Map<String, String> q : server.downloadProxy.controls) {
                    if ("ad_notify".equals(q.get("msg"))) {
                        assertEquals("42", q.get("mt"));
                        return;
                    }
                }
            }
            AppHost.run(100);
        }
        throw new AssertionError("no notify");
    }

    /** Records what the ad tells the app. */
    private static class Events implements SARewardVideoAdLoadListener, SARewardVideoAdInteractionListener {
        final List<String> seen = new ArrayList<>();
        SARewardVideoAd ad;

        @Override public void onError(int code, String message) { seen.add("error " + code); }
        /**
         * Registers for playback events as soon as the ad loads, so show, complete, reward and
         * close all land in the same list.
         */
        @Override public void onRewardVideoAdLoad(SARewardVideoAd ad) { this.ad = ad; ad.setRewardVideoAdInteractionListener(this); }
        @Override public void onResourceLoad() { seen.add("ready"); }
        @Override public void onAdShow() { seen.add("show"); }
        @Override public void onAdClick() { seen.add("click"); }
        @Override public void onAdClose() { seen.add("close"); }
        @Override public void onVideoComplete() { seen.add("complete"); }
        @Override public void onVideoError() { seen.add("video error"); }
        @Override public void onRewardVerify() { seen.add("reward"); }
    }

    @Test
    public void allianceRewardVideoPlaysToItsReward() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        new SAAllianceAdImpl().loadSARewardVideoAd(host, new SAAllianceAdParams("pos-1", true), events);
        // 2 s of looper time for loading; if the load never arrives, ad stays null and the next
        // line throws.
        AppHost.run(2000);
        events.ad.showAd(host);
        AppHost.run(100);
        // Launches the activity that showAd started, as the system would.
        Activity video = AppHost.follow(host);
        assertTrue(video instanceof NMRewardVideoActivity);
        // The whole list in order proves playback ran through to its reward and close without a
        // tap, after which the video screen is finishing.
        assertEquals("[ready, show, complete, reward, close]", events.seen.toString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void allianceRequestErrorReachesTheApp() {
        // A nonzero static error code makes this load fail; the finally puts 0 back so later tests
        // load normally.
        SAAllianceAdSettings.errorCode = 7;
        try {
            Events events = new Events();
            new SAAllianceAdImpl().loadSARewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(),
                new SAAllianceAdParams("pos-2", false), events);
            AppHost.run(100);
            // The listener is expected to get 100005, not the 7 set above.
            assertEquals("[error 100005]", events.seen.toString());
        } finally {
            SAAllianceAdSettings.errorCode = 0;
        }
    }
}
