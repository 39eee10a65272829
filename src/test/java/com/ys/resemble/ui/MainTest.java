/*
 * Tests the main screen's resume bar and its VIP check. History rows go straight into
 * VideoLookHistoryDao before MainActivity starts, so the bar reads them as it opens. The VIP test
 * swaps in a repository whose getActiveVip answer has no result and waits for the server to record
 * a report. setUp starts the shared local server before each test.
 */
package com.ys.resemble.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() {
        AppHost.server();
    }

    /**
     * Inserts one history row; the tests expect the row with the highest updateTime to be the one
     * the bar offers.
     */
    private static void watched(int id, String name, int selected, long position, long duration, long time) {
        VideoLookHistoryEntry entry = new VideoLookHistoryEntry();
        entry.setId(id);
        entry.setName(name);
        entry.setVideo_is_selected(selected);
        entry.setContentPosition(position);
        entry.setDuration(duration);
        entry.setUpdateTime(time);
        VideoLookHistoryDao.getInstance().insertHistory(entry);
    }

    @Test
    public void resumeBarOpensTheLastWatchedVideo() {
        watched(1, "山间日记", 0, 10_000, 3_600_000, 1);
        watched(2, "逆袭人生", 3, 65_000, 600_000, 2);
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        TextView text = main.findViewById(R.id.tvLastWatch);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llHistory).getVisibility());
        // A position of 65 000 ms is expected to show as 01:05.
        assertEquals("上次观看 逆袭人生  01:05", text.getText().toString());
        text.performClick();
        Intent opened = AppHost.started(main);
        // The tapped entry has video_is_selected 3 and is expected to open the short-video list,
        // not the detail screen.
        assertEquals(SmallVideoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", 0));
        main.findViewById(R.id.tvHistoryClose).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.llHistory).getVisibility());
    }

    @Test
    public void aFinishedOrEmptyHistoryShowsNoBar() {
        MainActivity empty = AppHost.start(MainActivity.class, new Intent());
        assertEquals(View.GONE, empty.findViewById(R.id.llHistory).getVisibility());
        // 500 ms short of the 3 600 000 ms duration is expected to count as finished, so no bar
        // shows.
        watched(1, "山间日记", 0, 3_599_500, 3_600_000, 1);
        MainActivity finished = AppHost.start(MainActivity.class, new Intent());
        assertEquals(View.GONE, finished.findViewById(R.id.llHistory).getVisibility());
        // The same id with an early position and a newer time gives a bar again; with
        // video_is_selected 0, its tap is expected to open the detail screen.
        watched(1, "山间日记", 0, 5_000, 3_600_000, 3);
        MainActivity other = AppHost.start(MainActivity.class, new Intent());
        other.findViewById(R.id.tvLastWatch).performClick();
        assertEquals(VideoPlayDetailActivity.class.getName(), AppHost.started(other).getComponent().getClassName());
    }

    @Test
    public void aVipAnswerWithoutResultIsStillReported() {
        // Only getActiveVip is changed, to code 200 with no result field; every other call goes to
        // the real repository.
        AppRepository noResult = AppHost.answering("getActiveVip",
            (n, server) -> Single.just(new Gson().fromJson("{\"code\":200}", BaseResponse.class)));
        ContentServer server = AppHost.server();
        int before;
        // The count is taken first because the shared server keeps reports from earlier tests.
        synchronized (server.adReports) {
            before = server.adReports.size();
        }
        new MainViewModel(AppApplication.getInstance(), noResult).checkVip(12);
        // Waits up to 10 s of wall time for one more report.
        AppHost.until(() -> {
            synchronized (server.adReports) {
                return server.adReports.size() > before;
            }
        });
        // Taken out again: the ad tests read a scene from every report.
        synchronized (server.adReports) {
            assertEquals(0, server.adReports.remove(before).get("event").getAsInt());
        }
    }
}
