/*
 * Robolectric tests that drive the home tab of MainActivity and the more-list screen against the
 * content server reached through AppHost, reading results from each page's RecyclerView, refresh
 * layout and views. setUp swaps the app's repository for a dynamic proxy that forwards every call
 * to the real repository unless a test has put a canned Single under that method name in answers,
 * and tearDown puts the real one back. page starts MainActivity on its first call in a test and
 * then only switches the ViewPager, so a test's later pages share one activity. tap, pull and
 * AppHost.run advance the main looper between steps so loads, clicks and started activities settle
 * before the asserts, and ad reports the server collected are read after taps.
 */
package com.ys.resemble.ui.homecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dormelor.sdk.library.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.entity.HomeTitleEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.event.RefreshEvent;
import com.ys.resemble.event.ScrollToTopEvent;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.homecontent.midnight.HomeMidNightModuleItemViewModel;
import com.ys.resemble.ui.homecontent.more.VideoMoreListActivity;
import com.ys.resemble.ui.homecontent.more.VideoMoreListViewModel;
import com.ys.resemble.ui.homecontent.recommend.NewVideosItem;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.SyncCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Null until the first page call; a new test instance starts with null, so each test gets its
     * own MainActivity.
     */
    private MainActivity main;
    /**
     * Kept so the proxy can forward to it and tearDown can restore it.
     */
    private AppRepository real;
    /** Calls of the app's repository answered with the given answer instead of the server's. */
    private final Map<String, Single<?>> answers = new HashMap<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppHost.server();
        real = RepositoryProvider.provideRepository();
        // Entries are keyed by method name only, so one entry answers every overload of that name
        // whatever the arguments; answers is still empty here, so every call is forwarded until a
        // test adds an entry.
        AppHost.provide((AppRepository) Proxy.newProxyInstance(AppRepository.class.getClassLoader(), new Class<?>[]{AppRepository.class},
            (proxy, method, args) -> answers.containsKey(method.getName()) ? answers.get(method.getName()) : method.invoke(real, args)));
        // The clock starts again with each test; a tap time kept from an earlier test is no tap.
        java.lang.reflect.Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so null is passed as the receiver.
        lastClick.setLong(null, -1000);
        // Goes through the proxy, which forwards because answers is empty, and fills the title
        // cache the home tab builds its channel pages from;
        // aChannelWithoutModulesShowsTheEmptyNotice overwrites this cache before its first page
        // call.
        SyncCacheUtils.saveList("CACHE_HOME_TITLE_LIST",
            RepositoryProvider.provideRepository().getHomeTitleList(new HashMap<>()).blockingGet().getResult());
    }

    @After
    public void tearDown() {
        // Without this, the proxy and this test's answers would still serve the next test's
        // repository calls.
        AppHost.provide(real);
    }

    private static Single<?> answer(String json) {
        // Parses into the raw BaseResponse, so fields missing from the JSON stay unset;
        // "{\"code\":500}" gives a response with code 500 and no result.
        return Single.just(new Gson().fromJson(json, BaseResponse.class));
    }

    /**
     * Selects tab i, runs the looper for a second so the page's first load settles, then finds the
     * page fragment inside HomeFragment's child fragments by the tag FragmentPagerAdapter gives
     * it, "android:switcher:" plus the pager id and position, and returns its root view.
     */
    private View page(int i) {
        if (main == null) {
            main = AppHost.start(MainActivity.class, new Intent());
        }
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(i);
        AppHost.run(1000);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
    }

    private static Object row(View page, int i) {
        // Returns the bound item model at position i, not a view, so tests can cast it and run its
        // commands directly.
        return ((BindingRecyclerViewAdapter<?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getAdapterItem(i);
    }

    private static int rows(View page) {
        // Counts adapter items, so rows scrolled off screen are counted too.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The visible TextView showing text. */
    private static TextView find(View view, String text) {
        // Compares text content, so a styled text with the same characters still matches.
        TextView found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        // Depth-first in child order, stopping at the first match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        // Applied at every level, so a match under any view that is not VISIBLE is dropped; a
        // hidden child returns null and the loop above goes on to its siblings.
        return view.getVisibility() == View.VISIBLE ? found : null;
    }

    private static void tap(View view) {
        // Runs the click listener directly, without touch events; the second of looper time lets
        // requests and started activities land.
        view.performClick();
        AppHost.run(1000);
    }

    /** Pulls the page's list down (dy > 0) to refresh, or, at its end, up (dy < 0) to load more. */
    private static void pull(View page, int dy) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A load-more drag must start at the list's end and a refresh drag at its top, so the list
        // is scrolled there first.
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        AppHost.run(200);
        // All three events share this down time and event time and go to the refresh layout, not
        // the list, at x 100; for dy = -300 the y values are 300, 0 and 0, a 300-pixel upward
        // drag.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            page.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
        }
        AppHost.run(1000);
    }

    /** The text of the page's pull-down header, the refresh layout's first view. */
    private static String header(View page) {
        // Expects child 0 of the refresh layout to be a TextView; tests read it after a pull to
        // see it back at its idle text.
        return ((TextView) ((ViewGroup) page.findViewById(R.id.refreshLayout)).getChildAt(0)).getText().toString();
    }

    /** The text of the page's load-more footer, the refresh layout's last view. */
    private static String footer(View page) {
        ViewGroup layout = page.findViewById(R.id.refreshLayout);
        // The footer is the layout's last child; tests compare it with the end-of-list text once
        // paging stops.
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    private static void assertOpened(Activity from, Class<?> screen, int id) {
        // Checks the activity class and the int extra "id"; an absent extra reads as 0, so id 0
        // cannot be told apart from a missing one.
        Intent intent = AppHost.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    private static JsonObject lastReport() {
        // Throws IndexOutOfBoundsException if the server collected no report.
        return AppHost.server().adReports.get(AppHost.server().adReports.size() - 1);
    }

    @Test
    public void homeTabPagesTheCachedChannelsByType() {
        page(0);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < pages.getCount(); i++) {
            // Each page contributes "title, fragment class, resourceType argument;", so a change
            // in channel order, page type or resource type changes the string.
            shown.append(pages.getPageTitle(i)).append(' ').append(pages.getItem(i).getClass().getSimpleName())
                .append(' ').append(pages.getItem(i).getArguments().getInt("resourceType")).append(';');
        }
        assertEquals("推荐 HomeRecommendMultipleListFragment 0;电视剧 HomeContentListFragment 2;"
            + "电影 HomeContentMultipleListFragment 1;综艺 HomeContentMultipleListFragment 3;"
            + "午夜 HomeMidNightMultipleListFragment 9;", shown.toString());
    }

    @Test
    public void recommendPageShowsModuleRowsCachesThemAndOpensAVideo() {
        View page = page(0);
        // slide, hot, new, multiple, guess-like across, the guess-like title, then a page of guess-like cards
        assertEquals(9, rows(page));
        // Five module entries are cached, while the list shows nine rows.
        assertEquals(5, SyncCacheUtils.loadList("CACHE_RECOMMEND_LIST", HomeMultipleEntry.class).size());
        // Taps the parent of the title text rather than the text itself.
        tap((View) find(page, "山间日记 第二季").getParent());
        assertOpened(main, VideoPlayDetailActivity.class, 2);
        // The tap also sends an ad report carrying the code and the id of the module the video
        // came from.
        assertEquals("50000", lastReport().get("code").getAsString());
        assertEquals(2, lastReport().get("module_id").getAsInt());
    }

    @Test
    public void recommendGuessLikeFeedLoadsPagesUntilEmpty() {
        View page = page(0);
        pull(page, -300);
        // One load-more adds three guess-like cards: 9 rows become 12.
        assertEquals(12, rows(page));
        pull(page, -300);
        pull(page, -300);
        pull(page, -300);
        // Three more pulls end at 16 rows and the footer shows the end-of-list text.
        assertEquals(16, rows(page));
        assertEquals("没有更多数据了", footer(page));
        pull(page, 300);
        // A pull-down refresh rebuilds the list to its first nine rows.
        assertEquals(9, rows(page));
    }

    @Test
    public void recommendChangeBatchExcludesTheShownVideosAndBusEventsReach() {
        View page = page(0);
        NewVideosItem newest = (NewVideosItem) row(page, 2);
        // The change command swaps the row's id list from "5,3,1" to "2" and back to "5,3,1" on
        // the next run.
        assertEquals("5,3,1", newest.videoIds);
        newest.changeCommand.execute();
        AppHost.run(1000);
        assertEquals("2", newest.videoIds);
        newest.changeCommand.execute();
        AppHost.run(1000);
        assertEquals("5,3,1", newest.videoIds);

        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.scrollToPosition(8);
        AppHost.run(500);
        RxBus.getDefault().post(new ScrollToTopEvent());
        AppHost.run(2000);
        // Null makes the layout manager allocate the array, one slot per span; span 0 must show
        // the first item after the scroll.
        assertEquals(0, ((StaggeredGridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPositions(null)[0]);
        RxBus.getDefault().post(new RefreshEvent());
        AppHost.run(1000);
        // A refresh replaces the row models, so row 2 must be a different object from the one held
        // before.
        assertTrue(row(page, 2) != newest);
    }

    @Test
    public void modulePageLoadsMoreModulesOpensMoreAndChangesBatch() {
        View page = page(2);
        // Two module rows at first, three after one load-more, then the end-of-list footer.
        assertEquals(2, rows(page));
        pull(page, -300);
        assertEquals(3, rows(page));
        pull(page, -300);
        assertEquals("没有更多数据了", footer(page));

        HomeContentMultipleItemViewModel hot = (HomeContentMultipleItemViewModel) row(page, 0);
        hot.changeCommand.execute();
        AppHost.run(1000);
        // After a change the hot row holds videos "4,5", including the one tapped next.
        assertEquals("4,5", hot.videoIds);
        tap((View) find(page, "夜行记").getParent());
        assertOpened(main, VideoPlayDetailActivity.class, 4);
        // On this page the ad report carries the channel id.
        assertEquals(1, lastReport().get("channel_id").getAsInt());
        hot.moreCommand.execute();
        AppHost.run(500);
        Intent more = AppHost.started(main);
        assertEquals(VideoMoreListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热播推荐", more.getStringExtra("videoTitle"));
        // moreCommand passes the module's title and id as the extras the more list reads.
        assertEquals(201, more.getIntExtra("videoModuleId", 0));
    }

    @Test
    public void midnightPageBuildsItsRowsAndChangesTheNewRow() {
        View page = page(4);
        // Five rows before the pull-down refresh and five after it.
        assertEquals(5, rows(page));
        assertTrue(find(page, "午夜剧场") != null);
        HomeMidNightModuleItemViewModel newest = (HomeMidNightModuleItemViewModel) row(page, 2);
        newest.loadCommand.execute();
        AppHost.run(1000);
        assertEquals("2", newest.videoIds);
        pull(page, 300);
        assertEquals(5, rows(page));
        tap((View) find(page, "快乐周末").getParent());
        assertOpened(main, VideoPlayDetailActivity.class, 3);
        // Taps the text view itself, not its parent.
        tap(find(page, "更多"));
        assertEquals(201, AppHost.started(main).getIntExtra("videoModuleId", 0));
    }

    @Test
    public void bannerPageShowsSlidesAndAOnePageList() {
        View page = page(1);
        // One mark per slide; this page has two slides.
        assertEquals("●○", ((TextView) page.findViewById(R.id.indicator)).getText().toString());
        assertEquals(2, rows(page));
        assertEquals("没有更多数据了", footer(page));
        tap((View) find(page.findViewById(R.id.banner), "山间日记 第二季").getParent());
        assertOpened(main, VideoPlayDetailActivity.class, 2);
        tap((View) find(page.findViewById(R.id.recyclerView), "山间日记").getParent());
        assertOpened(main, VideoPlayDetailActivity.class, 1);
    }

    @Test
    public void aRefusedOrFailedPullStopsItsSpinnerOnTheBannerAndMidnightPages() {
        // Both pages load with real data before any canned answer is set, so only the pulls below
        // see the failing answers.
        page(1);
        page(4);
        for (String call : new String[]{"getHomeVideoList", "requestHomRecommendeMultipleVideoList"}) {
            answers.put(call, answer("{\"code\":500}"));
        }
        for (int i : new int[]{1, 4}) {
            View page = page(i);
            pull(page, 300);
            assertEquals("下拉刷新", header(page));
        }
        for (String call : answers.keySet()) {
            // Only existing keys are replaced, which is not a structural change to the HashMap, so
            // iterating keySet while putting does not throw ConcurrentModificationException.
            answers.put(call, Single.error(new IOException("offline")));
        }
        for (int i : new int[]{1, 4}) {
            View page = page(i);
            pull(page, 300);
            assertEquals("下拉刷新", header(page));
            // After a network error the empty notice is shown as well as the header returning to
            // its idle text.
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvEmpty).getVisibility());
        }
    }

    @Test
    public void recommendPullWithoutModulesStopsAndAFailedRetryShowsTheNotice() {
        SyncCacheUtils.saveList("CACHE_RECOMMEND_LIST",
            real.requestHomRecommendeMultipleVideoList(new HashMap<String, Object>(Map.of("channel_id", 0, "pn", 1, "psize", 100))).blockingGet().getResult());
        View page = page(0);
        // A success code with no result, so the refresh has no modules to show.
        answers.put("requestHomRecommendeMultipleVideoList", answer("{\"code\":200}"));
        pull(page, 300);
        assertEquals("下拉刷新", header(page));
        View empty = page.findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        answers.put("requestHomRecommendeMultipleVideoList", Single.error(new IOException("offline")));
        tap(empty);
        AppHost.until(() -> page.findViewById(R.id.loadingImage).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.loadingImage).getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // After the failed retry the list has no rows and the notice stays.
        assertEquals(0, rows(page));
    }

    @Test
    public void theBannerPageKeepsItsSlidesWhenTheUserComesBack() {
        page(1);
        // Leaving for page 3 and coming back must not lose the banner's slides or its two
        // indicator marks.
        page(3);
        View page = page(1);
        assertTrue(find(page.findViewById(R.id.banner), "山间日记 第二季") != null);
        assertEquals(2, ((TextView) page.findViewById(R.id.indicator)).getText().length());
    }

    @Test
    public void moreListPagesATopicAndOpensAVideo() {
        // The same extras moreCommand puts on its intent.
        Intent intent = new Intent().putExtra("videoTitle", "热播推荐").putExtra("videoModuleId", 201);
        VideoMoreListActivity more = AppHost.start(VideoMoreListActivity.class, intent);
        AppHost.run(1000);
        View screen = more.getWindow().getDecorView();
        assertTrue(find(screen, "热播推荐") != null);
        assertEquals(3, rows(screen));
        pull(screen, -300);
        // Three items at first, five after one load-more, then the end-of-list footer.
        assertEquals(5, rows(screen));
        pull(screen, -300);
        assertEquals("没有更多数据了", footer(screen));
        tap((View) find(screen, "快乐周末").getParent());
        assertOpened(more, VideoPlayDetailActivity.class, 3);
        answers.put("requestHomeModuleMoreVideoList", Single.error(new IOException("offline")));
        pull(screen, 300);
        AppHost.until(() -> header(screen).equals("下拉刷新"));
        assertEquals("下拉刷新", header(screen));
        // A failed refresh returns the header to its idle text and keeps the five rows already
        // shown.
        assertEquals(5, rows(screen));
    }

    @Test
    public void aSelectedThreeVideoOpensTheEpisodePager() {
        // Built without an activity; onVideoClick reports the target screen through the
        // startActivityEvent value, whose first element is the class.
        VideoMoreListViewModel vm = new VideoMoreListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
        vm.onVideoClick(new Gson().fromJson("{\"id\":7,\"is_selected\":3}", RecommandVideosEntity.class));
        assertEquals(SmallVideoListActivity.class, vm.getUC().startActivityEvent.getValue()[0]);
    }

    @Test
    public void aChannelWithoutModulesShowsTheEmptyNotice() {
        SyncCacheUtils.saveList("CACHE_HOME_TITLE_LIST",
            Arrays.asList(new Gson().fromJson("{\"id\":7,\"name\":\"空\",\"type\":2}", HomeTitleEntry.class)));
        View page = page(0);
        View empty = page.findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        tap(empty);
        // Tapping the notice retries, but the channel still has no modules, so the notice stays
        // and the list is empty.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, rows(page));
    }
}
