/*
 * Tests the rank tab of the main activity and the standalone RankFragment, plus the two rank view
 * models fed by repositories whose first answers fail or refuse. The helpers work in layers.
 * rankTab opens the tab and waits for its titles, and page selects a pager item and finds the
 * page's fragment. rows reads the bound items as "rank name", and pull sends a drag to a page's
 * refresh layout. Caches and the sync time decide whether titles and lists come from the server or
 * from SyncCacheUtils. setUp resets the shared sync flag and click time so each test starts from
 * the same state.
 */
package com.ys.resemble.ui.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.SpecialList;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.SyncCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The rank tab (a page per rank list), the fixed four-header rank screen, their caches and failures. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /**
     * The five tab titles the server's rank lists give, in their order.
     */
    private static final List<String> RANKS = Arrays.asList("电视剧榜", "电影榜", "综艺榜", "动漫榜", "短剧榜");

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppHost.server();
        // Clears the synced flag, which a test below sets to true, so it does not leak into the
        // next test.
        SyncCacheUtils.setSynced(false);
        // Sets the private static AppUtils.lastClickTime back to 0 by reflection, so a value left
        // by an earlier test does not affect this test's taps.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private static Fragment rankTab() {
        // The fragment is found by its tag; the titles load asynchronously, so the helper waits
        // until the TabLayout has tabs.
        Fragment rank = ((MainActivity) AppHost.mainOn("排行")).getSupportFragmentManager().findFragmentByTag("RankNumberNewFragment");
        until(() -> !tabs(rank).isEmpty());
        return rank;
    }

    private static List<String> tabs(Fragment rank) {
        TabLayout tabs = rank.getView().findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private static View page(Fragment host, int i) {
        ((ViewPager) host.getView().findViewById(R.id.viewPager)).setCurrentItem(i);
        // One simulated second lets the selected page be created and its list load before it is
        // read.
        AppHost.run(1000);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the fragment of page i.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
    }

    private static List<String> rows(View page) {
        BindingRecyclerViewAdapter<?> adapter = (BindingRecyclerViewAdapter<?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
        List<String> rows = new ArrayList<>();
        // The adapter can still be null before binding; the list is then empty rather than
        // failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RankVideoItemViewModel item = (RankVideoItemViewModel) adapter.getAdapterItem(i);
            // Joins the item's rank and its vod_name, as in "1 山间日记".
            rows.add(item.rank + " " + item.entity.getVod_name());
        }
        return rows;
    }

    /** Pulls the list down (dy > 0) to refresh, or up (dy < 0) to load more; returns the footer's text. */
    private static String pull(View page, int dy) {
        ViewGroup layout = page.findViewById(R.id.refreshLayout);
        // All three events share one down time t at x=100; y runs from 300 to 300+dy.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
        }
        AppHost.run(1000);
        // The footer is the refresh layout's last child; its text shows whether more data remains.
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    private static void assertOpensOnTap(View page, int row, Activity from, Class<?> screen, int id) {
        ((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.run(1000);
        Intent intent = AppHost.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    private static void until(BooleanSupplier done) {
        // At most 300 polls of 100 ms, which is 30 simulated seconds, before the final assertion
        // fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppHost.run(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app's repository, whose call named call fails its first four tries (a request and its retries). */
    private static AppRepository failingFirst(String call) {
        return answeringFirst(call, Single.error(new IOException("offline")));
    }

    /** The app's repository, whose call named call answers its first four tries with first. */
    private static AppRepository answeringFirst(String call, Single<?> first) {
        // The callback gets the try number n and the real answer; from the fifth call on the real
        // answer passes through, so a retry after the failures succeeds.
        return AppHost.answering(call, (n, answered) -> n <= 4 ? first : answered);
    }

    @Test
    public void rankTabShowsAPagePerRankListThatRefreshesLoadsMoreAndOpensItsVideos() {
        Fragment rank = rankTab();
        Activity main = rank.getActivity();
        assertEquals(RANKS, tabs(rank));
        // The first tab's page already shows its two rows once the tab has opened.
        assertEquals(Arrays.asList("1 山间日记", "2 山间日记 第二季"), rows(page(rank, 0)));
        View shorts = page(rank, 4);
        // Page 4 is the last tab; its first pull up loads a third row and the footer still invites
        // a further pull.
        assertEquals("上拉加载更多", pull(shorts, -300));
        assertEquals(Arrays.asList("1 逆袭归来", "2 深夜来电", "3 替身新娘"), rows(shorts));
        // The second pull up finds no more rows and the footer turns to its no-more text.
        assertEquals("没有更多数据了", pull(shorts, -300));
        // Pulling down reloads the first page, dropping back from 3 rows to 2.
        pull(shorts, 300);
        assertEquals(Arrays.asList("1 逆袭归来", "2 深夜来电"), rows(shorts));
        // A row on this page opens SmallVideoListActivity, while a row on the second page opens
        // VideoPlayDetailActivity, each with the item's id.
        assertOpensOnTap(shorts, 1, main, SmallVideoListActivity.class, 602);
        View movies = page(rank, 1);
        assertEquals(Arrays.asList("1 山海情", "2 夜行记"), rows(movies));
        assertOpensOnTap(movies, 1, main, VideoPlayDetailActivity.class, 4);
        // Loading from the server also fills the caches: 5 titles, 2 rows under
        // CACHE_RANK_MODEL_LIST_2, and a stored sync time.
        assertEquals(5, SyncCacheUtils.loadList("CACHE_RANK_TITLE_LIST", SpecialList.class).size());
        assertEquals(2, SyncCacheUtils.loadList("CACHE_RANK_MODEL_LIST_2", RecommandVideosEntity.class).size());
        assertFalse(AppPrefs.getLastSyncTime().isEmpty());
    }

    @Test
    public void fixedRankHeadersSwitchTheFourPagesAndMarkTheChosenOne() {
        // RankFragment is hosted alone in a plain FragmentActivity, outside the main tabs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RankFragment rank = new RankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        AppHost.run(1000);
        View root = rank.getView();
        // Each pair holds a header's clickable container and its label.
        int[][] headers = {{R.id.rl_tv, R.id.tv_tv}, {R.id.rl_movie, R.id.tv_movie}, {R.id.rl_variety, R.id.tv_variety}, {R.id.rl_comic, R.id.tv_comic}};
        List<List<String>> lists = Arrays.asList(Arrays.asList("1 山间日记", "2 山间日记 第二季"), Arrays.asList("1 山海情", "2 夜行记"),
            Arrays.asList("1 快乐周末"), Arrays.asList("1 星海少年"));
        // Visits headers 2, 3 and then 0, so the check covers leaving the first page and coming
        // back to it.
        for (int chosen : new int[]{2, 3, 0}) {
            root.findViewById(headers[chosen][0]).performClick();
            // Reads the pager's current item after the click rather than using chosen, so the
            // check also proves that the header moved the pager to the matching page.
            assertEquals(lists.get(chosen), rows(page(rank, ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem())));
            for (int i = 0; i < 4; i++) {
                // Only the chosen header's label is white; the other three must be black.
                assertEquals(ContextCompat.getColor(host, i == chosen ? R.color.white : R.color.black),
                    ((TextView) root.findViewById(headers[i][1])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void titlesAndListsComeFromTheirCacheUntilTheSyncTimeIsADayOld() {
        Gson gson = new Gson();
        SyncCacheUtils.saveList("CACHE_RANK_TITLE_LIST", gson.fromJson("[{\"id\":2,\"name\":\"旧榜\"}]", new TypeToken<List<SpecialList>>() { }.getType()));
        SyncCacheUtils.saveList("CACHE_RANK_MODEL_LIST_2", gson.fromJson("[{\"id\":4,\"vod_name\":\"旧片\"}]", new TypeToken<List<RecommandVideosEntity>>() { }.getType()));
        // A sync time one hour old is recent, so the cached title and list are shown instead of
        // the server's.
        AppPrefs.setLastSyncTime(String.valueOf(System.currentTimeMillis() - 3600_000L));
        Fragment cached = rankTab();
        assertEquals(Arrays.asList("旧榜"), tabs(cached));
        assertEquals(Arrays.asList("1 旧片"), rows(page(cached, 0)));
        // At 25 hours the sync time is past a day, so the newly opened tab fetches and shows the
        // five server titles.
        AppPrefs.setLastSyncTime(String.valueOf(System.currentTimeMillis() - 25 * 3600_000L));
        Fragment synced = rankTab();
        assertEquals(RANKS, tabs(synced));
        assertEquals(Arrays.asList("1 山海情", "2 夜行记"), rows(page(synced, 1)));
    }

    @Test
    public void failedFirstLoadsShowTheErrorWhoseRetryLoads() {
        // The first load uses up the four failing tries, ends in isError and delivers nothing; the
        // refresh is the fifth call and gets the real five titles.
        RankNumberNewViewModel titles = new RankNumberNewViewModel(AppApplication.getInstance(), failingFirst("getSpecialNewList"));
        List<List<SpecialList>> delivered = new ArrayList<>();
        titles.specialListEvent.observeForever(delivered::add);
        titles.loadSpecialList();
        until(() -> titles.isError.get());
        assertTrue(delivered.isEmpty());
        titles.refreshCommand.execute();
        until(() -> delivered.size() == 1);
        assertEquals(5, delivered.get(0).size());
        assertFalse(titles.isError.get());
        // The same sequence for the list of topic 3: an error with no items, then one row after
        // refreshCommand.
        RankContentListViewModel list = new RankContentListViewModel(AppApplication.getInstance(), failingFirst("getRankList"));
        list.setTopicId(3);
        list.loadData();
        until(() -> list.isError.get());
        assertTrue(list.items.isEmpty());
        list.refreshCommand.execute();
        until(() -> list.items.size() == 1);
        assertFalse(list.isError.get());
    }

    @Test
    public void refusedFirstLoadsAndAFailedRefreshOfAnUnshownCacheShowTheErrorToo() {
        // A code-500 body parsed into BaseResponse arrives as a successful answer that the view
        // models treat as refused.
        Single<?> refused = Single.just(new Gson().fromJson("{\"code\":500}", BaseResponse.class));
        RankNumberNewViewModel titles = new RankNumberNewViewModel(AppApplication.getInstance(), answeringFirst("getSpecialNewList", refused));
        titles.loadSpecialList();
        until(() -> titles.isError.get());
        // A refused load clears the loading state as well as showing the error.
        assertFalse(titles.isLoading.get());
        RankContentListViewModel list = new RankContentListViewModel(AppApplication.getInstance(), answeringFirst("getRankList", refused));
        list.setTopicId(3);
        list.loadData();
        until(() -> list.isError.get());
        // A cached list for topic 3 and the synced flag are set before the failing load. The error
        // still shows with no items, and the cached row stays hidden.
        SyncCacheUtils.saveList("CACHE_RANK_MODEL_LIST_3", new Gson().fromJson("[{\"id\":4,\"vod_name\":\"旧片\"}]", new TypeToken<List<RecommandVideosEntity>>() { }.getType()));
        SyncCacheUtils.setSynced(true);
        RankContentListViewModel due = new RankContentListViewModel(AppApplication.getInstance(), failingFirst("getRankList"));
        due.setTopicId(3);
        due.loadData();
        until(() -> due.isError.get());
        assertTrue(due.items.isEmpty());
    }
}
