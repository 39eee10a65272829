/*
 * Tests the category tab's two pager pages, the channel screen, the special detail screen and
 * their view models under Robolectric. page() opens MainActivity on the category tab once per test
 * and reuses it; rows() reads the names in a list's adapter; tap, click and pull act on the screen
 * and then run the looper 1 s so answers can land. channelOver and the view-model tests swap in
 * repositories from AppHost.answering to refuse, empty or fail chosen calls. The stored click time
 * is reset before and after each test.
 */
package com.ys.resemble.ui.channelcontent;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.SpecialCollectionDao;
import com.ys.resemble.entity.SpecialList;
import com.ys.resemble.entity.SpecialMineCollectionEntry;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.SyncCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The category tab (its category and specials pages), the channel screen, the special detail, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * The search screen is compared by class name only.
     */
    private static final String SEARCH = "com.ys.resemble.ui.homecontent.videosearch.SearchContentVideoActivity";
    /**
     * Both start null in each test and are set by its first page() call, so all pages in one test
     * share one MainActivity.
     */
    private MainActivity main;
    private Fragment category;

    @Before
    public void setUp() {
        AppHost.server();
    }

    /** A tap time kept from another test, whose clock ran apart, is no tap. */
    @Before
    @After
    public void forgetTaps() throws ReflectiveOperationException {
        // Reflection because the field is private and static; setting it to 0 in both hooks means
        // no test starts or ends with a stored time.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private View page(int i) {
        if (main == null) {
            // Opens the main screen by tapping the tab with this title, then finds the fragment by
            // its tag.
            main = (MainActivity) AppHost.mainOn("分类");
            category = main.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        }
        ((ViewPager) category.getView().findViewById(R.id.viewPager)).setCurrentItem(i);
        AppHost.run(1000);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds page i's fragment.
        return category.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
    }

    private static List<String> rows(View page, int list) {
        BindingRecyclerViewAdapter<?> adapter = (BindingRecyclerViewAdapter<?>) ((RecyclerView) page.findViewById(list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getAdapterItem(i);
            // Any item that is neither a video nor a special is cast to FilterOptionItemViewModel
            // and throws if it is not one.
            names.add(item instanceof VideoItemViewModel ? ((VideoItemViewModel) item).entity.getVod_name()
                : item instanceof SpecialItemViewModel ? ((SpecialItemViewModel) item).entity.getName()
                : ((FilterOptionItemViewModel) item).label);
        }
        return names;
    }

    private static void tap(View page, int list, int row) {
        ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.run(1000);
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        AppHost.run(1000);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Pulls the page's list down (dy > 0) to refresh, or up (dy < 0) to load more; returns the footer's text. */
    private static String pull(View page, int dy) {
        ViewGroup layout = page.findViewById(R.id.refreshLayout);
        // All three events share one timestamp; y starts at 300 and moves by dy, so dy -300 drags
        // from 300 up to 0.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
        }
        AppHost.run(1000);
        // The footer is taken to be the layout's last child.
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    private static void assertOpened(Activity from, Class<?> screen, int id) {
        Intent intent = AppHost.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    /** Runs the main looper until done holds; failed requests retry for some seconds first. */
    private static void until(BooleanSupplier done) {
        // Up to 300 rounds of 100 ms, about 30 s of looper time, then the assertion fails if done
        // still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppHost.run(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The channel screen of the movies (type 1), started over repository. */
    private static View channelOver(AppRepository repository) {
        // The repository has to be provided while the screen is created; the finally clears it so
        // later screens build their own.
        AppHost.provide(repository);
        try {
            // ChannelFragment is started here as an activity, as AppHost.start requires.
            return AppHost.start(ChannelFragment.class, new Intent().putExtra("video_type", 1)).getWindow().getDecorView();
        } finally {
            AppHost.provide(null);
        }
    }

    private static List<Integer> collectedSpecials() {
        // Asks the real repository for the server's collection of type 2, blocking until it
        // answers.
        return RepositoryProvider.provideRepository().getMineCollectionSpecial(Collections.singletonMap("type", 2))
            .blockingGet().getResult().stream().map(SpecialMineCollectionEntry::getId).collect(Collectors.toList());
    }

    @Test
    public void categoryTabShowsBothPagesStylesTheChosenOneAndShowsItsAd() {
        // The ad configuration is loaded before the page opens, since the ad report checked at the
        // end depends on it.
        AppApplication.adConfig = RepositoryProvider.provideRepository().getAdInfo().blockingGet().getResult();
        page(0);
        TabLayout tabs = category.getView().findViewById(R.id.tabLayout);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        TextView second = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals("分类", first.getText().toString());
        assertEquals("专题", second.getText().toString());
        page(1);
        assertEquals(ContextCompat.getColor(main, R.color.color_home_top_tab_selector), second.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.color_home_top_tab_unselector), first.getCurrentTextColor());
        assertTrue(second.getTextSize() > first.getTextSize());
        // Every report on the shared server must carry a scene, or getAsInt fails on the missing
        // field; a matching report from earlier also passes.
        until(() -> AppHost.server().adReports.stream().anyMatch(r -> r.get("scene").getAsInt() == 17 && r.get("event").getAsInt() == 2));
    }

    @Test
    public void categoryPageFiltersSortsPagesAndSwitchesChannels() {
        View look = page(0);
        assertEquals(Arrays.asList("电影", "电视剧", "综艺", "动漫"), rows(look, R.id.rvHeader));
        assertEquals(Arrays.asList("全部", "犯罪"), rows(look, R.id.recyclerView));
        assertEquals(Arrays.asList("夜行记", "山海情"), rows(look, R.id.rvVideos));
        // Filter row 1 is 犯罪, which leaves one video.
        tap(look, R.id.recyclerView, 1);
        assertEquals(Arrays.asList("夜行记"), rows(look, R.id.rvVideos));
        ((AppBarLayout) look.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        AppHost.run(300);
        assertEquals("电影 犯罪", text(look, R.id.tvTitle));
        // Back here is expected to open the filter panel again rather than leave the page.
        click(look, R.id.tvBack);
        assertEquals(View.VISIBLE, look.findViewById(R.id.llSelectCategory).getVisibility());
        tap(look, R.id.recyclerView, 0);
        // After going back to 全部, the third sort option is expected to put 山海情 first.
        tap(look, R.id.rvSort, 2);
        assertEquals(Arrays.asList("山海情", "夜行记"), rows(look, R.id.rvVideos));
        // Load-more at the end shows the no-more footer and leaves the rows as they were.
        assertEquals("没有更多数据了", pull(look, -300));
        assertEquals(Arrays.asList("山海情", "夜行记"), rows(look, R.id.rvVideos));
        // Choosing the second channel reloads both its filters and its videos.
        tap(look, R.id.rvHeader, 1);
        assertEquals(Arrays.asList("全部", "剧情"), rows(look, R.id.recyclerView));
        assertEquals(Arrays.asList("山间日记", "山间日记 第二季"), rows(look, R.id.rvVideos));
        tap(look, R.id.rvVideos, 1);
        assertOpened(main, VideoPlayDetailActivity.class, 2);
    }

    @Test
    public void channelScreenOpensOnItsTypeWithTheNamedFilter() {
        // name picks the filter to preselect and video_type the channel; 2 is expected to show 电视剧
        // with filter row 1 selected.
        ChannelFragment screen = AppHost.start(ChannelFragment.class, new Intent().putExtra("name", "剧情").putExtra("video_type", 2));
        AppHost.run(1000);
        View page = screen.getWindow().getDecorView();
        assertEquals("电视剧", text(page, R.id.tvName));
        assertTrue(((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertEquals(Arrays.asList("山间日记", "山间日记 第二季"), rows(page, R.id.rvVideos));
        assertEquals("没有更多数据了", pull(page, -300));
        click(page, R.id.tvSearch);
        assertEquals(SEARCH, AppHost.started(screen).getComponent().getClassName());
        // Back on this screen finishes it.
        click(page, R.id.tvBack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void specialsPageLoadsMoreKeepsItsFirstPageAndOpensASpecial() {
        View specials = page(1);
        assertEquals(Arrays.asList("国产好剧", "周末综艺"), rows(specials, R.id.rcContent));
        // The first load-more adds a third special; the second finds none left.
        pull(specials, -300);
        assertEquals(Arrays.asList("国产好剧", "周末综艺", "高分佳作"), rows(specials, R.id.rcContent));
        assertEquals("没有更多数据了", pull(specials, -300));
        // Refreshing drops the loaded-more page, leaving the first two, which are also what the
        // cache holds.
        pull(specials, 300);
        assertEquals(Arrays.asList("国产好剧", "周末综艺"), rows(specials, R.id.rcContent));
        assertEquals(2, SyncCacheUtils.loadList("CACHE_SPECIAL_LIST", SpecialList.class).size());
        click(specials, R.id.tvSearch);
        // The pages are fragments, so what they start is read from the main activity.
        assertEquals(SEARCH, AppHost.started(main).getComponent().getClassName());
        tap(specials, R.id.rcContent, 1);
        assertOpened(main, SpecialDetailNewActivity.class, 12);
    }

    @Test
    public void specialDetailCollectsOnTheDeviceAndTheServerAndOpensAVideo() {
        SpecialDetailNewActivity detail = AppHost.start(SpecialDetailNewActivity.class, new Intent().putExtra("id", 11));
        AppHost.run(1000);
        View page = detail.getWindow().getDecorView();
        assertEquals("国产好剧", text(page, R.id.tvTitle));
        assertEquals(Arrays.asList("山间日记", "山间日记 第二季"), rows(page, R.id.rvVideos));
        // Collecting is expected to change the label and to store the special both in the local
        // table and on the server.
        click(page, R.id.tvCollect);
        assertEquals("已收藏", text(page, R.id.tvCollect));
        assertTrue(SpecialCollectionDao.getInstance().isExist(11));
        assertEquals(Arrays.asList(11), collectedSpecials());
        // A second screen for the same special starts already collected, so its tap removes it
        // from both places.
        SpecialDetailNewActivity again = AppHost.start(SpecialDetailNewActivity.class, new Intent().putExtra("id", 11));
        AppHost.run(1000);
        click(again.getWindow().getDecorView(), R.id.tvCollect);
        assertEquals("收藏", text(again.getWindow().getDecorView(), R.id.tvCollect));
        assertFalse(SpecialCollectionDao.getInstance().isExist(11));
        assertTrue(collectedSpecials().isEmpty());
        // The first screen's list still opens videos after the second screen's change; row 0 opens
        // id 1.
        tap(page, R.id.rvVideos, 0);
        assertOpened(detail, VideoPlayDetailActivity.class, 1);
    }

    @Test
    public void anUnknownSpecialShowsTheErrorWhoseRetryLoadsAgain() {
        // The server does not know id 99, so the page ends in its error view.
        View page = AppHost.start(SpecialDetailNewActivity.class, new Intent().putExtra("id", 99)).getWindow().getDecorView();
        AppHost.run(1000);
        // A retry shows loading at once and fails again after the next second.
        page.findViewById(R.id.tvError).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvLoading).getVisibility());
        AppHost.run(1000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void aFailedListLeavesTheFiltersFreeAndARefusedFilterAnswerChangesNothing() {
        // Every list request fails; until waits through the app's retries for the error view.
        View page = channelOver(AppHost.answering("getSearchVideoList", (n, real) -> Single.error(new IOException("offline"))));
        until(() -> page.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.loadingView).getVisibility());
        // Filters still respond after the failure: row 1 starts the second loading view.
        tap(page, R.id.recyclerView, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.secondLoadingView).getVisibility());
        ChannelViewModel refused = new ChannelViewModel(AppApplication.getInstance(),
            AppHost.answering("getChannelFilter", (n, real) -> Single.just(new Gson().fromJson("{\"code\":500}", BaseResponse.class))));
        List<Throwable> crashes = new ArrayList<>();
        // Gathers errors RxJava would otherwise pass to its default handler, then puts the default
        // back; an empty list shows the code 500 answer was handled inside the chain.
        RxJavaPlugins.setErrorHandler(crashes::add);
        refused.loadFilters();
        AppHost.run(500);
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(Collections.emptyList(), crashes);
        assertTrue(refused.typeFilterItems.isEmpty());
    }

    @Test
    public void aListAnswerWithoutRowsLeavesTheFiltersFreeAndAFailedLoadMoreEnds() {
        // A code 200 answer without rows must still let a filter be chosen.
        View empty = channelOver(AppHost.answering("getSearchVideoList", (n, real) -> Single.just(new Gson().fromJson("{\"code\":200}", BaseResponse.class))));
        AppHost.run(1000);
        tap(empty, R.id.recyclerView, 1);
        assertTrue(((RecyclerView) empty.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.isSelected());
        // Try 1 goes to the server and loads the first page; tries 2 to 5 fail, so load-more and
        // its retries fail; later tries reach the server again.
        View failing = channelOver(AppHost.answering("getSearchVideoList", (n, real) -> n < 2 || n > 5 ? real : Single.error(new IOException("offline"))));
        AppHost.run(1000);
        ViewGroup layout = failing.findViewById(R.id.refreshLayout);
        TextView footer = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("正在加载...", pull(failing, -300));
        // The footer hides once the failed load-more gives up; the next pull reaches the server
        // and finds no more rows.
        until(() -> footer.getVisibility() == View.GONE);
        assertEquals("没有更多数据了", pull(failing, -300));
    }

    @Test
    public void specialsRefusedOrWithoutNetworkKeepTheirCacheElseShowTheErrorWhoseRetryLoads() {
        // A code 500 answer is expected to leave the model showing its error.
        SpecialViewModel refused = new SpecialViewModel(AppApplication.getInstance(),
            AppHost.answering("getSpecialNewList", (n, real) -> Single.just(new Gson().fromJson("{\"code\":500}", BaseResponse.class))));
        refused.loadCache();
        until(() -> refused.showError.get());
        SpecialViewModel cold = new SpecialViewModel(AppApplication.getInstance(),
            AppHost.answering("getSpecialNewList", (n, real) -> n <= 4 ? Single.error(new IOException("offline")) : real));
        cold.loadCache();
        until(() -> cold.showError.get());
        assertTrue(cold.items.isEmpty());
        cold.refreshCommand.execute();
        until(() -> cold.items.size() == 2);
        assertFalse(cold.showError.get());
        SpecialViewModel cached = new SpecialViewModel(AppApplication.getInstance(),
            AppHost.answering("getSpecialNewList", (n, real) -> Single.error(new IOException("offline"))));
        boolean[] failed = {false};
        // The event marks the failed load as ended; observeForever needs no lifecycle owner.
        cached.finishLoadEvent.observeForever(v -> failed[0] = true);
        cached.loadCache();
        until(() -> failed[0]);
        assertEquals(2, cached.items.size());
        assertFalse(cached.showError.get());
    }
}
