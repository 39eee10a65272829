/*
 * Tests the short-video screens: the look tab feed, the list tab and the player it opens, a clip
 * that cannot play, the feed view models under failed or refused answers, and the commentary
 * picker dialog. The server kept from setUp lets tests read which clips were played and what the
 * server recorded. Tests that swap the app repository with AppHost.provide put the real one back
 * in finally, so a failure does not leave later tests on the stubbed repository.
 */
package com.ys.resemble.ui.smalllook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.player.component.ShortLookTikTokView;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoHomeTest;
import com.ys.resemble.ui.smallvideo.SmallVideoListFragment;
import com.ys.resemble.ui.smallvideo.SmallVideoViewModel;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.widgets.dialog.VideoPlaySmallVideoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;

@RunWith(RobolectricTestRunner.class)
public class SmallLookTest {
    /**
     * Kept so tests can check played clips and read server.smallVideos.clipReports.
     */
    private ContentServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        server = AppHost.server();
        // Resets AppUtils's static lastClickTime to 0, so a value left by an earlier test does not
        // affect this one's taps.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * Takes the ShortLookTikTokView inside the RecyclerView's first attached child, the page on
     * screen.
     */
    private static ShortLookTikTokView page(View screen) {
        return (ShortLookTikTokView) ((ViewGroup) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0))
            .findViewById(R.id.tiktok_View);
    }

    private static int count(View screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void lookTabPlaysTheFeedAndATapOpensTheClipsVideo() {
        Activity main = AppHost.mainOn("看点");
        View look = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("SmallVideoLookFragment").getView();
        // Waits for the first ten clips and for clip 31 to have been played.
        AppHost.until(() -> count(look) == 10 && SmallVideoHomeTest.played(server, 31));
        assertEquals("9.4分  0人观看", ((TextView) page(look).findViewById(R.id.tv_score)).getText().toString());
        // Tapping the video area opens the detail screen for vod 1; the server then records a
        // report pairing small_video_id 31 with vod_id 1.
        page(look).findViewById(R.id.rl_video).performClick();
        Intent detail = AppHost.started(main);
        assertEquals(VideoPlayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        AppHost.until(() -> !server.smallVideos.clipReports.isEmpty());
        assertEquals(31, server.smallVideos.clipReports.get(0).get("small_video_id").getAsInt());
        assertEquals(1, server.smallVideos.clipReports.get(0).get("vod_id").getAsInt());
    }

    @Test
    public void aListRowOpensThePlayerWhichPagesThatTitlesClips() {
        MainActivity host = (MainActivity) AppHost.mainOn("小视频");
        RecyclerView list = host.getSupportFragmentManager().findFragmentByTag(SmallVideoListFragment.class.getSimpleName())
            .getView().findViewById(R.id.recyclerView);
        AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Row 2 holds title 3, and tapping it starts the player with id 3, position 2 and page 2.
        assertEquals("快乐周末", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvName)).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = AppHost.started(host);
        assertEquals(3, open.getIntExtra("id", 0));
        assertEquals(2, open.getIntExtra("position", 0));
        assertEquals(2, open.getIntExtra("page", 0));

        // Starts the player with the intent the row produced; clip 41 is then played.
        VideoPlaySmallLookActivity player = AppHost.start(VideoPlaySmallLookActivity.class, open);
        View screen = player.getWindow().getDecorView();
        AppHost.until(() -> SmallVideoHomeTest.played(server, 41));
        assertTrue(SmallVideoHomeTest.played(server, 41));
        // A pull up loads one more clip (10 → 11); a pull down reloads the first page, back to 10.
        SmallVideoHomeTest.pull(screen, -400);
        AppHost.until(() -> count(screen) == 11);
        assertEquals(11, count(screen));
        SmallVideoHomeTest.pull(screen, 400);
        AppHost.until(() -> count(screen) == 10);
        assertEquals(10, count(screen));

        // Unmuting shows the sound-on view; a tap on the video area then finishes the player.
        page(screen).unmuteButton.performClick();
        assertEquals(View.VISIBLE, page(screen).soundOnView.getVisibility());
        page(screen).findViewById(R.id.rl_video).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aClipThatCannotPlayShowsTheTip() {
        // A single clip with an unplayable URL, handed over through the videoListEntryList extra
        // rather than fetched.
        ShortVideoListEntry gone = new Gson().fromJson("{\"id\":9,\"vod_id\":3,\"play_url\":\"https://media.example.com/gone.m3u8\"}",
            ShortVideoListEntry.class);
        List<ShortVideoListEntry> clips = new ArrayList<>(List.of(gone));
        VideoPlaySmallLookActivity player = AppHost.start(VideoPlaySmallLookActivity.class, new Intent()
            .putExtra("id", 3).putExtra("page", 2).putExtra("videoListEntryList", (ArrayList<ShortVideoListEntry>) clips));
        View screen = player.getWindow().getDecorView();
        // The clip that cannot play brings up the tip layout and hides the normal one.
        AppHost.until(() -> page(screen).mobileTipLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page(screen).mobileTipLayout.getVisibility());
        assertEquals(View.GONE, page(screen).normalLayout.getVisibility());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndRetryReloads() {
        // Every call fails whatever the try number, so the first page cannot load.
        AppRepository offline = AppHost.answering("getSmallVideoList", (n, real) -> Single.error(new IOException("offline")));
        SmallVideoViewModel feed = new SmallVideoViewModel((Application) RuntimeEnvironment.getApplication(), offline);
        boolean[] reload = {false};
        // A one-element array lets the observer lambda record that reloadEvent fired.
        feed.reloadEvent.observeForever(v -> reload[0] = true);
        feed.loadVideos(true, new ArrayList<>());
        AppHost.until(() -> Boolean.TRUE.equals(feed.error.get()));
        assertEquals(false, feed.loading.get());
        // Retry fires reloadEvent, clears the error and sets loading again.
        feed.retryCommand.execute();
        assertTrue(reload[0]);
        assertEquals(false, feed.error.get());
        assertEquals(true, feed.loading.get());
    }

    @Test
    public void aFailedRefreshOrLoadMoreKeepsTheListRowsAndTheirPaging() {
        // The flag is read on each call, so the test can switch the network off and on after the
        // tab has loaded.
        boolean[] offline = {false};
        AppRepository real = RepositoryProvider.provideRepository();
        // Provided before the tab opens so its view model gets the switchable repository; the real
        // one is restored right after.
        AppHost.provide(AppHost.answering("getSmallVideoList", (n, server) -> offline[0] ? Single.error(new IOException("offline")) : server));
        View tab;
        try {
            tab = ((FragmentActivity) AppHost.mainOn("小视频")).getSupportFragmentManager()
                .findFragmentByTag(SmallVideoListFragment.class.getSimpleName()).getView();
        } finally {
            AppHost.provide(real);
        }
        AppHost.until(() -> count(tab) == 10);
        // While offline, both a refresh and a load-more fail. The ten rows stay and the retry view
        // stays hidden.
        offline[0] = true;
        SmallVideoHomeTest.pull(tab, 400);
        SmallVideoHomeTest.pull(tab, -400);
        assertEquals(10, count(tab));
        assertEquals(View.GONE, tab.findViewById(R.id.tvRetry).getVisibility());
        offline[0] = false;
        // Back online, a load-more continues the paging and adds three rows (10 → 13).
        SmallVideoHomeTest.pull(tab, -400);
        AppHost.until(() -> count(tab) == 13);
        assertEquals(13, count(tab));
    }

    @Test
    public void aRefusedFirstPageShowsTheErrorOnTheFeedAndTheLookTab() {
        // Every answer is a code-500 body, given to both the feed and the look tab's view model.
        AppRepository refusing = AppHost.answering("getSmallVideoList", (n, server) -> Single.just(new Gson().fromJson("{\"code\":500}", BaseResponse.class)));
        SmallVideoViewModel feed = new SmallVideoViewModel((Application) RuntimeEnvironment.getApplication(), refusing);
        feed.loadVideos(true, new ArrayList<>());
        SmallVideoLookViewModel look = new SmallVideoLookViewModel((Application) RuntimeEnvironment.getApplication(), refusing);
        look.loadVideoList(true, new ArrayList<>());
        // Both view models end with their error shown and their loading state cleared.
        AppHost.until(() -> Boolean.TRUE.equals(feed.error.get()) && Boolean.TRUE.equals(look.errorShown.get()));
        assertEquals(true, feed.error.get());
        assertEquals(false, feed.loading.get());
        assertEquals(true, look.errorShown.get());
        assertEquals(false, look.loadingShown.get());
    }

    @Test
    public void theCommentaryPickerKeepsItsPagingWhenARefreshFails() {
        boolean[] offline = {false};
        AppRepository real = RepositoryProvider.provideRepository();
        // The picker fetches through getVodSmallVideoList; the real repository is restored in
        // finally even if an assertion fails.
        AppHost.provide(AppHost.answering("getVodSmallVideoList", (n, server) -> offline[0] ? Single.error(new IOException("offline")) : server));
        try {
            VideoPlaySmallVideoDialog picker = new VideoPlaySmallVideoDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                3, new Gson().fromJson("{\"id\":3,\"vod_name\":\"快乐周末\"}", RecommandVideosEntity.class));
            picker.show();
            RecyclerView clips = picker.findViewById(R.id.rv_list);
            View layout = picker.findViewById(R.id.refresh_layout);
            AppHost.until(() -> clips.getAdapter().getItemCount() == 10);
            offline[0] = true;
            // A refresh while offline fails; the load-more afterwards still adds one clip (10 →
            // 11), so the failed refresh did not reset the paging.
            SmallVideoHomeTest.pull(layout, clips, 400);
            offline[0] = false;
            SmallVideoHomeTest.pull(layout, clips, -400);
            AppHost.until(() -> clips.getAdapter().getItemCount() == 11);
            assertEquals(11, clips.getAdapter().getItemCount());
        } finally {
            AppHost.provide(real);
        }
    }
}
