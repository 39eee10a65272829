/*
 * Robolectric tests of SmallVideoListActivity, the episode player page, opened with an "id" extra
 * for videos 601, 602 and 603. open builds the activity through a controller and waits for the
 * loading image to go away. The tests then check titles, playback, play-URL refresh and expiry, a
 * clock-skew dialog, slider and SMS unlock pages, the episode picker, watch history, stay-time
 * reports and retrying without a local port. Playback is judged from the download proxy's last
 * recorded load together with the holder's loading and error views, which page and player reach
 * through the first attached list child. tearDown resets the server clock offset and ends any
 * activity that is still alive.
 */
package com.ys.resemble.ui.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.exo.ExoVideoView;
import com.ys.resemble.ui.smallvideo.adapter.ShortVideoListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoListTest {
    /**
     * Video 601's first episode. Its other episodes follow the same /601/<n>.m3u8 form in these
     * tests.
     */
    private static final String EPISODE_1 = "https://media.example.com/601/1.m3u8";
    private ContentServer server;
    /**
     * Set by open; only the most recent activity is kept, so after a reopen tearDown acts on the
     * second one.
     */
    private ActivityController<SmallVideoListActivity> controller;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    @After
    public void tearDown() {
        // Reset after every test, because aRefusedUrlIsReportedThenRetryFetchesANewOne and
        // aSkewedClockAsksForATapBeforePlaying change the offset.
        server.clockOffsetSeconds = 0;
        // Skipped when no activity was opened or a test already destroyed it.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private SmallVideoListActivity open(int id) {
        controller = Robolectric.buildActivity(SmallVideoListActivity.class,
            new Intent().putExtra("id", id)).setup();
        SmallVideoListActivity page = controller.get();
        // The page counts as open once its loading image is GONE, whether the details loaded or
        // the retry view appeared.
        until(() -> page.findViewById(R.id.ivLoading).getVisibility() == View.GONE);
        return page;
    }

    /** Runs the main looper until done holds, giving the stand-in real time to answer. */
    private static void until(BooleanSupplier done) {
        // At most 400 rounds of AppHost.run(50), about 20 s in total. A timeout returns quietly,
        // and the caller's own assertions then report the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppHost.run(50);
        }
    }

    private static String text(SmallVideoListActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static ShortVideoListAdapter.VideoHolder page(SmallVideoListActivity page) {
        // Treats the first attached child as the current page and reads its tag as the adapter's
        // VideoHolder.
        return (ShortVideoListAdapter.VideoHolder) ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).getTag();
    }

    private static ExoVideoView player(SmallVideoListActivity page) {
        // The player view is the first child of the holder's video container.
        return (ExoVideoView) page(page).videoContainer.getChildAt(0);
    }

    private Map<String, String> lastLoad() {
        synchronized (server.downloadProxy) {
            // Returns an empty map when nothing has loaded yet, so get("src") gives null instead
            // of an index error.
            return server.downloadProxy.loads.isEmpty() ? Map.of() : server.downloadProxy.loads.get(server.downloadProxy.loads.size() - 1);
        }
    }

    /** The episode's source is playing: its last load was answered and the page shows no mark. */
    private void assertPlaying(SmallVideoListActivity page, String src) {
        // Waits until the last load is this source and the loading view is gone, then requires
        // status 200 and no error view.
        until(() -> src.equals(lastLoad().get("src")) && page(page).tikTokView.loadingView.getVisibility() == View.GONE);
        assertEquals(src, lastLoad().get("src"));
        assertEquals("200", lastLoad().get("status"));
        assertEquals(View.GONE, page(page).tikTokView.loadingView.getVisibility());
        assertEquals(View.GONE, page(page).tikTokView.errorView.getVisibility());
    }

    @Test
    public void opensTheVideoWithItsEpisodesAndBackCloses() {
        SmallVideoListActivity page = open(601);
        assertEquals("逆袭归来", text(page, R.id.tvName));
        assertEquals("3集全", text(page, R.id.tvEpisode));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("第1集    |    重逢", text(page, R.id.tv_title));
        page.findViewById(R.id.tvBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void playsTheEpisodeThePagerSettlesOn() {
        SmallVideoListActivity page = open(601);
        // Episode 1 starts playing on its own once the page opens.
        assertPlaying(page, EPISODE_1);
        ((RecyclerView) page.findViewById(R.id.recyclerView)).smoothScrollToPosition(1);
        // Settling on item 1 switches the player to episode 2's source.
        assertPlaying(page, "https://media.example.com/601/2.m3u8");
        assertEquals("第2集    |    真相", text(page, R.id.tv_title));
        assertTrue(player(page).getCurrentPosition() > 0);
        // The player reports a duration of 102000 for episode 2.
        assertEquals(102000, player(page).getDuration());
    }

    @Test
    public void refreshesThePlayUrlWhenTheTimerRunsOut() {
        SmallVideoListActivity page = open(601);
        assertPlaying(page, EPISODE_1);
        // Counts taken before the timer, to compare against afterwards.
        int loads = server.downloadProxy.loads.size();
        List<Map<String, String>> controls = server.downloadProxy.controls;
        int sent = controls.size();
        // Moves the main looper's clock 600 s ahead, so the page's timer fires without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        until(() -> controls.size() > sent);
        // Exactly one control message follows. It is an "update_url" for episode 1 with a new ck.
        assertEquals(sent + 1, controls.size());
        String freshKey = controls.get(sent).get("ck");
        assertEquals("update_url", controls.get(sent).get("msg"));
        assertEquals(EPISODE_1, controls.get(sent).get("src"));
        // No new load was made, so the new key reaches the proxy without restarting playback.
        assertEquals(loads, server.downloadProxy.loads.size());
        // The retry button replays the stored URL, which now carries the fresh key.
        page(page).tikTokView.retryButton.performClick();
        until(() -> freshKey.equals(lastLoad().get("ck")));
        assertPlaying(page, EPISODE_1);
        assertEquals(freshKey, lastLoad().get("ck"));
    }

    @Test
    public void aRefusedUrlIsReportedThenRetryFetchesANewOne() {
        SmallVideoListActivity page = open(601);
        assertPlaying(page, EPISODE_1);
        // Plays for 1 s, then shifts the server clock by 1000 s while the page is paused. After
        // resume the next load is refused.
        AppHost.run(1000);
        int feedbacks = server.videoDetail.feedbacks.size();
        controller.pause();
        server.clockOffsetSeconds = 1000;
        controller.resume();
        until(() -> page(page).tikTokView.errorView.getVisibility() == View.VISIBLE && server.videoDetail.feedbacks.size() > feedbacks);
        // The refused load is recorded with status 403, and the page reports it as a feedback of
        // type 3.
        assertEquals("403", lastLoad().get("status"));
        assertEquals(View.VISIBLE, page(page).tikTokView.errorView.getVisibility());
        assertEquals(3, server.videoDetail.feedbacks.get(server.videoDetail.feedbacks.size() - 1).get("type").getAsInt());
        page(page).tikTokView.retryButton.performClick();
        until(() -> "200".equals(lastLoad().get("status")));
        // The retry stores the new key in the "update_config" preferences before playback resumes.
        assertEquals("udp-ck-1", page.getSharedPreferences("update_config", Context.MODE_PRIVATE).getString("ck", ""));
        assertPlaying(page, EPISODE_1);
    }

    @Test
    public void aSkewedClockAsksForATapBeforePlaying() {
        // The offset is set before opening, so the check happens when the page first loads.
        server.clockOffsetSeconds = 120;
        int loads = server.downloadProxy.loads.size();
        SmallVideoListActivity page = open(601);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The load count is unchanged: nothing is loaded while the dialog shows, and playback
        // begins only after tv_time_sure is tapped.
        assertEquals(loads, server.downloadProxy.loads.size());
        dialog.findViewById(R.id.tv_time_sure).performClick();
        assertFalse(dialog.isShowing());
        assertPlaying(page, EPISODE_1);
    }

    @Test
    public void theSliderCheckPageUnlocksTheVideo() throws IOException, InterruptedException {
        // Video 602 opens behind the slider check, whose WebView loads the server's check page for
        // this id.
        SmallVideoListActivity page = open(602);
        assertEquals(View.VISIBLE, page.findViewById(R.id.flCheckPage).getVisibility());
        WebView web = page.findViewById(R.id.wb_verify);
        assertEquals(server.url() + "check?vod_id=602", shadowOf(web).getLastLoadedUrl());
        // The bridge object is the one registered on the WebView under the name
        // "SlideVerifyJsInterface".
        SmallVideoListActivity.SlideVerifyInterface bridge =
            (SmallVideoListActivity.SlideVerifyInterface) shadowOf(web).getJavascriptInterface("SlideVerifyJsInterface");
        // Data that is not a session reloads the page, on the UI thread though the bridge calls from its own.
        Thread bridgeThread = new Thread(() -> bridge.getSlideVerifyData("retry"));
        // The bridge is called from its own thread. Right after join there is no reload, and after
        // 100 ms on the main looper there is one, so the reload is posted to the UI thread.
        bridgeThread.start();
        bridgeThread.join();
        assertEquals(0, shadowOf(web).getReloadInvocations());
        AppHost.run(100);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A made-up session leaves the check page showing.
        bridge.getSlideVerifyData("{\"session_id\":\"forged\",\"sig\":\"slid\",\"nc_token\":\"1\"}");
        until(() -> page.findViewById(R.id.flCheckPage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.flCheckPage).getVisibility());
        // Sliding on the page hands its session to the bridge.
        String html;
        // Fetches the check page the WebView loaded straight from the server, to get the data that
        // sliding would pass on.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The lazy group stops at the first "')", so for "getSlideVerifyData('abc')" group(1) is
        // "abc".
        Matcher passed = Pattern.compile("getSlideVerifyData\\('(.*?)'\\)").matcher(html);
        assertTrue(passed.find());
        bridge.getSlideVerifyData(passed.group(1));
        assertPlaying(page, "https://media.example.com/602/1.m3u8");
        assertEquals(View.GONE, page.findViewById(R.id.flCheckPage).getVisibility());
        assertEquals("深夜来电", text(page, R.id.tvName));
    }

    @Test
    public void theSmsCodeUnlocksTheVideo() {
        // Video 603 opens on the blocked page, which asks for a phone number and an SMS code.
        SmallVideoListActivity page = open(603);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llBlockedPage).getVisibility());
        ((EditText) page.findViewById(R.id.etPhone)).setText("13800138000");
        page.findViewById(R.id.tvSendCode).performClick();
        // Waits until the server has issued a code for this number.
        until(() -> server.videoDetail.smsCode("13800138000") != null);
        // After sending, both the send button and submit stay disabled until a code is typed.
        assertFalse(page.findViewById(R.id.tvSendCode).isEnabled());
        assertFalse(page.findViewById(R.id.btnSubmit).isEnabled());
        ((EditText) page.findViewById(R.id.etCode)).setText(server.videoDetail.smsCode("13800138000"));
        assertTrue(page.findViewById(R.id.btnSubmit).isEnabled());
        page.findViewById(R.id.btnSubmit).performClick();
        assertPlaying(page, "https://media.example.com/603/1.m3u8");
        assertEquals(View.GONE, page.findViewById(R.id.llBlockedPage).getVisibility());
        assertEquals("替身新娘", text(page, R.id.tvName));
    }

    @Test
    public void theEpisodePickerJumpsToThePickedEpisode() {
        SmallVideoListActivity page = open(601);
        page.findViewById(R.id.tvEpisode).performClick();
        AppHost.run(100);
        // The episode list lives in a PopupWindow, found through the application shadow's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView episodes = popup.getContentView().findViewById(R.id.rv_episode);
        // The current episode, the first, is shown as selected.
        assertTrue(episodes.getChildAt(0).isSelected());
        // Clicking the third row plays episode 3 and closes the popup.
        episodes.getChildAt(2).performClick();
        assertPlaying(page, "https://media.example.com/601/3.m3u8");
        assertFalse(popup.isShowing());
        assertEquals("第3集    |    归来", text(page, R.id.tv_title));
    }

    @Test
    public void leavingSavesTheWatchHistoryAndTheNextVisitStartsThere() {
        SmallVideoListActivity page = open(601);
        ((RecyclerView) page.findViewById(R.id.recyclerView)).smoothScrollToPosition(1);
        assertPlaying(page, "https://media.example.com/601/2.m3u8");
        AppHost.run(1000);
        // Pausing is enough to write the history row; the assertions run before stop and destroy.
        controller.pause();
        List<VideoLookHistoryEntry> rows = VideoLookHistoryDao.getInstance().queryItemHistory(601);
        // The row records episode 2, the name joined from title and episode subtitle, a position
        // past 0, duration 102000 and a video_is_selected value of 3.
        assertEquals(2, rows.get(0).getCollection());
        assertEquals("逆袭归来 真相", rows.get(0).getName());
        assertTrue(rows.get(0).getContentPosition() > 0);
        assertEquals(102000, rows.get(0).getDuration());
        assertEquals(3, rows.get(0).getVideo_is_selected());
        controller.stop().destroy();
        // Reopening the same id starts from the saved episode 2 instead of episode 1.
        page = open(601);
        assertPlaying(page, "https://media.example.com/601/2.m3u8");
        assertEquals("第2集    |    真相", text(page, R.id.tv_title));
    }

    @Test
    public void tenSecondsOnScreenAreReported() throws InterruptedException {
        assertPlaying(open(601), EPISODE_1);
        AppHost.run(2000);
        int reports = server.videoDetail.stayTimes.size();
        // The 10 s pass in real time on this thread, without running the looper.
        Thread.sleep(10_000);
        // The report is checked only after pause and stop.
        controller.pause().stop();
        until(() -> server.videoDetail.stayTimes.size() > reports);
        com.google.gson.JsonObject report = server.videoDetail.stayTimes.get(server.videoDetail.stayTimes.size() - 1);
        assertEquals(601, report.get("vod_id").getAsInt());
        assertEquals(1, report.get("collection_id").getAsInt());
        // The report has view_time at least 1 and total_time at least 10, for episode 1 of video
        // 601, whose vod_time is 95.
        assertTrue(report.get("view_time").getAsInt() >= 1);
        assertTrue(report.get("total_time").getAsInt() >= 10);
        assertEquals(95, report.get("vod_time").getAsInt());
    }

    @Test
    public void withoutTheProxyNothingLoadsUntilRetry() {
        // With port 0 the details do not load, so the page shows the retry view and an empty name.
        AppApplication.serverPort = 0;
        SmallVideoListActivity page = open(601);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llRetry).getVisibility());
        assertEquals("", text(page, R.id.tvName));
        // initLocalPort sets the port again, after which tvRetry loads the details.
        AppApplication.initLocalPort();
        page.findViewById(R.id.tvRetry).performClick();
        until(() -> page.findViewById(R.id.ivLoading).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.llRetry).getVisibility());
        assertEquals("逆袭归来", text(page, R.id.tvName));
    }
}
