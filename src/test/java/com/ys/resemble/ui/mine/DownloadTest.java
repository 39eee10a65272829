/*
 * Robolectric tests of the download pages, run against the ContentServer and its download proxy.
 * They cover the downloading and completed tabs of DownloadActivity, the per-title page
 * DownloadCompleteSecondActivity, and offline play in DownloadVideoPlayActivity. A download is
 * created by asking the proxy's download_control endpoint for a stream id and storing a
 * VideoDownloadEntity through VideoDownloadDao. Moving server.clockOffsetSeconds forward makes the
 * proxy's downloads progress, and the proxy's download and load logs show what the app asked for
 * and what it was served.
 */
package com.ys.resemble.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.util.UrlCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The source counter is static so every download in the run gets its own URL, even though
     * JUnit makes a new instance for each test.
     */
    private static int sources;
    private ContentServer server;
    /**
     * downloads(tab) sets this so tearDown can close the last download page it opened.
     */
    private ActivityController<DownloadActivity> downloads;
    /**
     * The server clock offset as found at setup. Tests push it forward to make downloads progress,
     * and tearDown restores it.
     */
    private long clock;

    @Before
    public void setUp() {
        server = AppHost.server();
        clock = server.clockOffsetSeconds;
    }

    /** Puts the server's clock back and closes the download page, which would go on asking the proxy. */
    @After
    public void tearDown() {
        server.clockOffsetSeconds = clock;
        // This is null when a test never opened the page through downloads(tab).
        if (downloads != null) {
            downloads.pause().stop().destroy();
        }
    }

    /** Hands a new source to the proxy as the detail screen does, and keeps its local record. */
    private VideoDownloadEntity download(int id, String name, int type, int position, boolean complete) throws IOException {
        // The pre-increment makes the first source end in 1.m3u8, the next in 2.m3u8, and so on.
        String url = "https://media.example.com/t/" + ++sources + ".m3u8";
        // The request uses type=2 and an empty ck. Because the \A delimiter matches only at the
        // start of input, next() returns the whole reply.
        String answer = new Scanner(new URL("http://127.0.0.1:" + server.port() + "/download_control?resource="
            + UrlCodec.encode(url) + "&type=2&ck=").openStream(), "UTF-8").useDelimiter("\\A").next();
        VideoDownloadEntity entity = new VideoDownloadEntity();
        // The greedy pattern cuts a one-line JSON reply down to the value of its last "resource"
        // key. inProxy later compares that value with the proxy's streamid.
        entity.setStreamid(answer.replaceAll(".*\"resource\":\"([^\"]+)\".*", "$1"));
        entity.setId(id);
        entity.setName(name);
        // Type 1 gets the whole-film label, and any other type gets an episode label built from
        // the position.
        entity.setLastName(type == 1 ? "正片" : "第" + position + "集");
        // For position 1 of 山间日记 第二季 this gives 山间日记 第二季 第1集, the form the downloading rows
        // display.
        entity.setComplete_name(name + " " + entity.getLastName());
        entity.setVideoType(type);
        entity.setVideo_position(position);
        entity.setOrginal_url(url);
        entity.setComplete(complete ? 1 : 0);
        VideoDownloadDao.getInstance().insertHistory(entity);
        return entity;
    }

    /**
     * The list is measured and laid out in a 1000 by 2000 box first, because
     * findViewHolderForAdapterPosition returns only laid-out holders. A row that falls outside the
     * box would come back null.
     */
    private static View row(Activity page, int list, int index) {
        RecyclerView rv = page.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    private static int progress(Activity page) {
        // Every non-digit is stripped from row 1's progress text, so a label such as 45% reads as
        // 45.
        return Integer.parseInt(text(row(page, R.id.recyclerView, 1), R.id.tvProgress).replaceAll("\\D", ""));
    }

    private static int rows(Activity page, int list) {
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Opens a fresh DownloadActivity and stores its controller for tearDown. It then selects tab 0
     * (downloading) or tab 1 (completed) and runs a second so the lists fill.
     */
    private DownloadActivity downloads(int tab) {
        downloads = Robolectric.buildActivity(DownloadActivity.class, new Intent()).setup();
        DownloadActivity page = downloads.get();
        AppHost.run(200);
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        AppHost.run(1000);
        return page;
    }

    private boolean inProxy(String stream) {
        // True while the proxy's download list still holds an entry with this stream id.
        return server.downloadProxy.downloads().stream().anyMatch(d -> stream.equals(d.get("streamid")));
    }

    /** Waits until the proxy has been asked for url last, and checks that it served it. */
    private void played(String url) {
        // lastLoad() is the status, a space and the src, so ending in " " + url means the newest
        // request was for url.
        AppHost.until(() -> lastLoad().endsWith(" " + url));
        List<Map<String, String>> loads = server.downloadProxy.loads;
        // The search runs newest first, so the entry checked for status 200 is the load the wait
        // above saw.
        for (int i = loads.size() - 1; i >= 0; i--) {
            if (url.equals(loads.get(i).get("src"))) {
                assertEquals("200", loads.get(i).get("status"));
                return;
            }
        }
    }

    private String lastLoad() {
        List<Map<String, String>> loads = server.downloadProxy.loads;
        // Empty when nothing has loaded yet, so the wait in played keeps polling.
        return loads.isEmpty() ? "" : loads.get(loads.size() - 1).get("status") + " " + loads.get(loads.size() - 1).get("src");
    }

    @Test
    public void anEpisodeDownloadedOnTheDetailScreenFinishesAndPlaysOffline() {
        // Opens video id 2 and allows 3000 ms for its details to load before the download button
        // is used.
        VideoPlayDetailActivity detail = Robolectric.buildActivity(VideoPlayDetailActivity.class, new Intent().putExtra("id", 2)).setup().get();
        AppHost.run(3000);
        detail.findViewById(R.id.tvDownload).performClick();
        // The dialog's custom frame holds the episode list as its first child. The list is laid
        // out before row 0 is clicked, for the same reason as in row().
        RecyclerView list = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.run(1500);
        DownloadActivity page = downloads(0);
        AppHost.until(() -> rows(page, R.id.recyclerView) == 1);
        assertEquals("山间日记 第二季 第1集", text(row(page, R.id.recyclerView, 0), R.id.tvName));
        // Moving the server clock 60 s ahead lets the download finish. Its row then leaves the
        // downloading list and appears under completed.
        server.clockOffsetSeconds += 60;
        AppHost.until(() -> rows(page, R.id.rvComplete) == 1);
        assertEquals(0, rows(page, R.id.recyclerView));
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.run(100);
        // Completed rows are grouped by title, so this row shows the title without the episode
        // label.
        assertEquals("山间日记 第二季", text(row(page, R.id.rvComplete, 0), R.id.tvName));
        row(page, R.id.rvComplete, 0).performClick();
        // The completed title plays offline, and played() checks that the proxy served episode 1's
        // source.
        AppHost.follow(page);
        played("https://media.example.com/2/1.m3u8");
    }

    @Test
    public void downloadingTabFollowsTheProxyNewestFirstUntilEachFinishes() throws Exception {
        download(2, "山间日记 第二季", 2, 1, false);
        // Keeps the two inserts a few milliseconds apart. The later one, episode 2, is expected at
        // the top of the downloading list.
        Thread.sleep(5);
        download(2, "山间日记 第二季", 2, 2, false);
        DownloadActivity page = downloads(0);
        AppHost.until(() -> rows(page, R.id.recyclerView) == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("已完成", ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());
        assertEquals("山间日记 第二季 第2集", text(row(page, R.id.recyclerView, 0), R.id.tvName));
        assertTrue(progress(page) < 50);
        // Progress starts below 50, reaches at least 50 after 30 s of server clock, and finishes
        // after a second 30 s step.
        server.clockOffsetSeconds += 30;
        AppHost.until(() -> progress(page) >= 50);
        assertTrue(progress(page) >= 50);
        // Edit mode is switched on before the downloads finish. Finished rows must still move to
        // the completed list while editing.
        page.findViewById(R.id.tvEditDownloading).performClick();
        AppHost.run(100);
        assertEquals("取消", text(page.getWindow().getDecorView(), R.id.tvEditDownloading));
        assertEquals(View.VISIBLE, row(page, R.id.recyclerView, 0).findViewById(R.id.ivCheck).getVisibility());
        server.clockOffsetSeconds += 30;
        AppHost.until(() -> rows(page, R.id.rvComplete) == 1);
        assertEquals(0, rows(page, R.id.recyclerView));
        // The finished download is also marked complete in the local table.
        assertEquals(1, VideoDownloadDao.getInstance().queryHistory().get(0).getComplete());
        assertEquals(1, rows(page, R.id.rvComplete));
        // Both episodes share one completed row, whose info line counts 2 videos.
        assertEquals("已下载2个视频", text(row(page, R.id.rvComplete, 0), R.id.tvInfo));
    }

    @Test
    public void completedTabGroupsTitlesOpensThemAndDeletesTheSelected() throws Exception {
        // One complete movie, two complete episodes of another title, and one unfinished episode
        // that the completed tab must leave out.
        VideoDownloadEntity movie = download(4, "夜行记", 1, 0, true);
        download(1, "山间日记", 2, 2, true);
        download(1, "山间日记", 2, 1, true);
        download(1, "山间日记", 2, 3, false);
        DownloadActivity page = downloads(1);
        assertTrue(text(page.getWindow().getDecorView(), R.id.tvUsedSize).startsWith("已用"));
        assertEquals(2, rows(page, R.id.rvComplete));
        // The order of the two title rows is not relied on. series is the index of the episode
        // title, and 1 - series is the movie.
        int series = text(row(page, R.id.rvComplete, 0), R.id.tvName).equals("山间日记") ? 0 : 1;
        assertEquals("已下载2个视频", text(row(page, R.id.rvComplete, series), R.id.tvInfo));
        row(page, R.id.rvComplete, series).performClick();
        Intent second = AppHost.started(page);
        assertEquals(DownloadCompleteSecondActivity.class.getName(), second.getComponent().getClassName());
        // A title with several episodes opens the episode page with its two complete episodes.
        assertEquals(2, ((List<?>) second.getSerializableExtra("entityList")).size());
        row(page, R.id.rvComplete, 1 - series).performClick();
        Intent play = AppHost.started(page);
        assertEquals(movie.getStreamid(), ((VideoDownloadEntity) play.getSerializableExtra("videoDownloadEntry")).getStreamid());
        // The movie opens the player directly with flag false. An episode opened from the episode
        // page passes true.
        assertFalse(play.getBooleanExtra("flag", false));

        page.findViewById(R.id.tvEditCompleted).performClick();
        AppHost.run(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llEdit).getVisibility());
        // Select all and then delete removes the three complete records. Only the unfinished
        // episode stays in the table, and the movie's stream leaves the proxy.
        page.findViewById(R.id.tvSelectAll).performClick();
        assertEquals("取消全选", text(page.getWindow().getDecorView(), R.id.tvSelectAll));
        page.findViewById(R.id.tvDelete).performClick();
        AppHost.until(() -> VideoDownloadDao.getInstance().queryHistory().size() == 1);
        assertEquals(0, VideoDownloadDao.getInstance().queryHistory().get(0).getComplete());
        assertFalse(inProxy(movie.getStreamid()));
        // Edit mode ends once the delete is done.
        assertEquals(View.GONE, page.findViewById(R.id.llEdit).getVisibility());
    }

    @Test
    public void episodesOfATitleAreSortedAndDeletedInEditMode() throws Exception {
        // The episodes are inserted in the order 3, 1, 2, and the page must still list episode 1
        // first.
        List<VideoDownloadEntity> episodes = new ArrayList<>(Arrays.asList(download(2, "山间日记 第二季", 2, 3, true),
            download(2, "山间日记 第二季", 2, 1, true), download(2, "山间日记 第二季", 2, 2, true)));
        Activity page = AppHost.start(DownloadCompleteSecondActivity.class, new Intent().putExtra("entityList", new ArrayList<>(episodes)));
        assertEquals("山间日记 第二季", text(page.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("第1集", text(row(page, R.id.rvEpisodes, 0), R.id.tvName));
        // After sorting, row 2 is episode 3, so the player receives position 3 with flag true.
        row(page, R.id.rvEpisodes, 2).performClick();
        Intent play = AppHost.started(page);
        assertEquals(3, ((VideoDownloadEntity) play.getSerializableExtra("videoDownloadEntry")).getVideo_position());
        assertTrue(play.getBooleanExtra("flag", false));

        assertEquals("删除", text(page.getWindow().getDecorView(), R.id.tvRight));
        // The same button turns edit mode on and off, and its label switches from 删除 to 取消.
        page.findViewById(R.id.tvRight).performClick();
        assertEquals("取消", text(page.getWindow().getDecorView(), R.id.tvRight));
        // After sorting, row 0 is episode 1, which is episodes.get(1) in insert order. That is the
        // stream the proxy must lose, while episode 3 at index 0 stays.
        row(page, R.id.rvEpisodes, 0).performClick();
        assertTrue(row(page, R.id.rvEpisodes, 0).findViewById(R.id.ivCheck).isSelected());
        page.findViewById(R.id.tvDelete).performClick();
        AppHost.run(500);
        assertEquals(2, rows(page, R.id.rvEpisodes));
        // Two of the three records remain, matching the two rows left.
        assertEquals(2, VideoDownloadDao.getInstance().queryHistory().size());
        assertFalse(inProxy(episodes.get(1).getStreamid()));
        assertTrue(inProxy(episodes.get(0).getStreamid()));
    }

    @Test
    public void aMovieResumesWhereItWasLeftAndIsRecordedOnPause() throws Exception {
        VideoDownloadEntity movie = download(4, "夜行记", 1, 0, true);
        // The movie is marked complete, and the clock is moved 60 s so the proxy holds it whole
        // before playing.
        server.clockOffsetSeconds += 60;
        VideoLookHistoryEntry left = new VideoLookHistoryEntry();
        left.setId(4);
        left.setName("夜行记");
        // Stores a resume point of 65 s. On pause the player must save a position at least that
        // far, keeping the name.
        left.setContentPosition(65_000);
        VideoLookHistoryDao.getInstance().insertHistory(left);
        ActivityController<DownloadVideoPlayActivity> screen = Robolectric.buildActivity(DownloadVideoPlayActivity.class,
            new Intent().putExtra("videoDownloadEntry", movie)).setup();
        played(movie.getOrginal_url());
        // A single movie shows no next button.
        assertEquals(View.GONE, screen.get().findViewById(R.id.iv_exo_next).getVisibility());
        Activity alone = AppHost.start(DownloadVideoPlayActivity.class, new Intent().putExtra("videoDownloadEntry", movie).putExtra("flag", true));
        // With flag true and no list, next does nothing and the screen stays open.
        alone.findViewById(R.id.iv_exo_next).performClick();
        assertFalse(alone.isFinishing());
        screen.pause();
        VideoLookHistoryEntry saved = VideoLookHistoryDao.getInstance().queryItemHistory(4).get(0);
        assertEquals("夜行记", saved.getName());
        assertTrue(saved.getContentPosition() >= 65_000);
    }

    @Test
    public void episodesPlayOnByButtonByListAndAtTheirEnd() throws Exception {
        ArrayList<VideoDownloadEntity> episodes = new ArrayList<>(Arrays.asList(download(2, "山间日记 第二季", 2, 1, true),
            download(2, "山间日记 第二季", 2, 2, true), download(2, "山间日记 第二季", 2, 3, true)));
        server.clockOffsetSeconds += 60;
        // Playback starts at index 1, the second of episodes 1, 2, 3, with the full list passed
        // in.
        Activity page = AppHost.start(DownloadVideoPlayActivity.class, new Intent().putExtra("videoDownloadEntry", episodes.get(1))
            .putExtra("videoDownloadList", episodes).putExtra("flag", true));
        played(episodes.get(1).getOrginal_url());
        page.findViewById(R.id.iv_exo_next).performClick();
        played(episodes.get(2).getOrginal_url());
        // At the last episode, next only shows a toast.
        page.findViewById(R.id.iv_exo_next).performClick();
        AppHost.run(50);
        assertEquals("已经播放到最后一集", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_set_num).performClick();
        // The popup's content holds the episode list as its first child, with one TextView per
        // episode.
        ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals("第1集", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        played(episodes.get(0).getOrginal_url());
        // Each round jumps the main looper 600 s ahead so the playing episode runs out. The wait
        // ends once the player requests the following episode, index 1, on its own.
        AppHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
            return lastLoad().endsWith(episodes.get(1).getOrginal_url());
        });
        played(episodes.get(1).getOrginal_url());
    }

    @Test
    public void withoutTheProxyNothingIsListedAsDownloadingAndADeleteKeepsTheRecord() throws Exception {
        download(4, "夜行记", 1, 0, false);
        download(1, "山间日记", 2, 1, true);
        // One port past the server leaves the app with no proxy to reach, so nothing is listed as
        // downloading.
        AppApplication.serverPort = server.port() + 1;
        DownloadActivity page = downloads(1);
        assertEquals(0, rows(page, R.id.recyclerView));
        page.findViewById(R.id.tvEditCompleted).performClick();
        row(page, R.id.rvComplete, 0).performClick();
        page.findViewById(R.id.tvDelete).performClick();
        // The row disappears from the list, but the table still holds both records.
        AppHost.run(1000);
        assertEquals(0, rows(page, R.id.rvComplete));
        assertEquals(2, VideoDownloadDao.getInstance().queryHistory().size());
    }
}
