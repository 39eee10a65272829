/*
 * Drives the search screen opened from the home tab through the main activity and checks its
 * behaviour against the AppHost server and the local search history. Helpers type a keyword and
 * fire the keyboard search action, switch the result ViewPager, and fetch each page's fragment by
 * its pager tag. Other helpers read list rows as names, read history chips, and send touch drags
 * to the refresh layout for refresh and load-more. Failure tests swap the app repository with
 * AppHost.provide for one that fails getSearchList, and restore the real one in a finally block so
 * later steps and tests use it.
 */
package com.ys.resemble.ui.homecontent.videosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.SearchHistoryDao;
import com.ys.resemble.entity.table.SearchHistoryEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackActivity;
import com.ys.resemble.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Single;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The search screen from the home tab: live search, result tabs, history, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        AppHost.server();
        // lastClickTime is a static field of AppUtils, set through a null target, and is zeroed so
        // a value left by an earlier test cannot affect click handling here.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private static SearchContentVideoActivity open() {
        // Goes through the main screen's search field, so the intent that starts the search screen
        // is exercised too; follow returns the activity that click started.
        Activity main = AppHost.mainOn("首页");
        main.findViewById(R.id.tvSearch).performClick();
        return (SearchContentVideoActivity) AppHost.follow(main);
    }

    private static void search(Activity screen, String keyword) {
        EditText box = screen.findViewById(R.id.searchEditText);
        box.setText(keyword);
        // Fires the keyboard's search action on the box instead of clicking tvAction, the path a
        // user takes from the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(1500);
    }

    private static View page(SearchContentVideoActivity screen, int i) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(i);
        AppHost.run(1000);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments. A page the pager has not created makes getView throw a NullPointerException.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
    }

    private static List<String> names(View view, int list) {
        BindingRecyclerViewAdapter<?> adapter = (BindingRecyclerViewAdapter<?>) ((RecyclerView) view.findViewById(list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getAdapterItem(i);
            // Suggestion rows give just the name; result rows give the type label and the name, as
            // in "电视剧 山间日记". Any other item type fails the cast.
            names.add(item instanceof SearchSuggestItemViewModel ? ((SearchSuggestItemViewModel) item).entity.getVod_name()
                : ((VarietySearchItemViewModel) item).typeLabel.get() + " " + ((VarietySearchItemViewModel) item).videoEntity.getVod_name());
        }
        return names;
    }

    private static List<String> chips(Activity screen) {
        ViewGroup history = screen.findViewById(R.id.historyLayout);
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            // Every child of historyLayout is read as a TextView, newest first as the screen lays
            // them out.
            chips.add(((TextView) history.getChildAt(i)).getText().toString());
        }
        return chips;
    }

    private static String pull(View page, int dy) {
        ViewGroup layout = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Sends down at y 300, then move and up at 300 + dy, all at the same time t and x 100. A
        // negative dy drags upward to load more, and a positive dy drags down to refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
        }
        AppHost.run(1000);
        // Returns the footer text after the gesture settles, so a test can read the end-of-list
        // message from the call.
        return footer(page);
    }

    /** The texts of the page's pull-down header and load-more footer, the refresh layout's first and last views. */
    private static String header(View page) {
        return ((TextView) ((ViewGroup) page.findViewById(R.id.refreshLayout)).getChildAt(0)).getText().toString();
    }

    private static String footer(View page) {
        ViewGroup layout = page.findViewById(R.id.refreshLayout);
        // The footer is the refresh layout's last child and must be a TextView.
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    private static Intent tap(Activity screen, View row, int id) {
        row.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none.
        AppHost.run(600);
        return AppHost.started(screen);
    }

    @Test
    public void typingShowsLiveNamesAndTheSearchSavesTheKeywordAndShowsFiveTabsAndItsAds() {
        // Loading adConfig from the repository before the screen opens lets the search screen
        // place its ad.
        AppApplication.adConfig = RepositoryProvider.provideRepository().getAdInfo().blockingGet().getResult();
        // Only ad reports sent after this count are checked, so reports from earlier steps cannot
        // satisfy the assertion.
        int reports = AppHost.server().adReports.size();
        SearchContentVideoActivity screen = open();
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("山");
        AppHost.run(800);
        assertEquals(Arrays.asList("山间日记", "山间日记 第二季", "夜行记", "山海情"), names(screen.getWindow().getDecorView(), R.id.rvSuggest));
        assertEquals("搜索", ((TextView) screen.findViewById(R.id.tvAction)).getText().toString());
        // tvAction reads 搜索 while text is entered and 取消 once results show; clicking it here runs
        // the search.
        screen.findViewById(R.id.tvAction).performClick();
        AppHost.run(1500);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "电视剧", "电影", "综艺", "动漫"), titles);
        assertEquals(View.GONE, screen.findViewById(R.id.rvSuggest).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llResults).getVisibility());
        assertEquals(Arrays.asList("山"), chips(screen));
        assertEquals("取消", ((TextView) screen.findViewById(R.id.tvAction)).getText().toString());
        assertEquals(1, SearchHistoryDao.getInstance().queryHistory().size());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.adContainer)).getChildCount());
        assertTrue(AppHost.server().adReports.subList(reports, AppHost.server().adReports.size()).stream()
            .anyMatch(r -> r.has("scene") && r.get("scene").getAsInt() == 15));
    }

    @Test
    public void resultTabsPageByTypeAndOpenTheVideoItsEpisodesAndFeedback() {
        SearchContentVideoActivity screen = open();
        search(screen, "山");
        View all = page(screen, 0);
        assertEquals(Arrays.asList("电视剧 山间日记", "电视剧 山间日记 第二季"), names(all, R.id.recyclerView));
        // The first page shows 2 rows. Pulling up loads 2 more, to 4, and a second pull up gets
        // the end-of-data footer. Pulling down refreshes back to the first 2.
        pull(all, -300);
        assertEquals(4, names(all, R.id.recyclerView).size());
        assertEquals("没有更多数据了", pull(all, -300));
        pull(all, 300);
        assertEquals(2, names(all, R.id.recyclerView).size());
        // Page 2 is the movie tab and lists only movie results.
        assertEquals(Arrays.asList("电影 夜行记", "电影 山海情"), names(page(screen, 2), R.id.recyclerView));

        View row = ((RecyclerView) all.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // The first row's newest-episode label reads 全3集, since the show has 3 episodes.
        assertEquals("全3集", ((TextView) row.findViewById(R.id.tvNewTitle)).getText().toString());
        int reports = AppHost.server().adReports.size();
        // Tapping the row opens detail for id 1 and also sends an ad report with code 50008.
        Intent opened = tap(screen, row, R.id.llItem);
        assertEquals(VideoPlayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("id", 0));
        assertTrue(AppHost.server().adReports.subList(reports, AppHost.server().adReports.size()).stream()
            .anyMatch(r -> r.has("code") && r.get("code").getAsString().equals("50008")));
        // The newest-episode label opens position 2, the third episode counted from 0, and the
        // previous label opens position 1.
        assertEquals(2, tap(screen, row, R.id.tvNewTitle).getIntExtra("position", -1));
        assertEquals(1, tap(screen, row, R.id.tvPrevious).getIntExtra("position", -1));
        // Feedback is reached from the page itself and carries the keyword as content and flag 1.
        Intent feedback = tap(screen, all, R.id.tvFeedback);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("山", feedback.getStringExtra("content"));
        assertEquals(1, feedback.getIntExtra("flag", 0));
    }

    @Test
    public void theSearchAdIsReleasedWithTheScreen() {
        AppApplication.adConfig = RepositoryProvider.provideRepository().getAdInfo().blockingGet().getResult();
        // The screen is built directly so the test can destroy it through the controller.
        ActivityController<SearchContentVideoActivity> controller = Robolectric.buildActivity(SearchContentVideoActivity.class, new Intent()).setup();
        search(controller.get(), "山");
        ViewGroup ads = controller.get().findViewById(R.id.adContainer);
        assertEquals(1, ads.getChildCount());
        // Destroying the screen must leave the ad container empty.
        controller.pause().stop().destroy();
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void aResultTabShowsItsRowsAgainWhenTheUserComesBack() {
        SearchContentVideoActivity screen = open();
        search(screen, "山");
        View first = page(screen, 0);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Jumping to the last tab and back without animation makes the pager drop and rebuild page
        // 0, so its view is a new one.
        pager.setCurrentItem(4, false);
        AppHost.run(1000);
        pager.setCurrentItem(0, false);
        AppHost.run(1000);
        View again = page(screen, 0);
        assertTrue(first != again);
        assertEquals(Arrays.asList("电视剧 山间日记", "电视剧 山间日记 第二季"), names(again, R.id.recyclerView));
        View row = ((RecyclerView) again.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // One tap on a rebuilt row must start exactly one screen; the test expects no further
        // started intent.
        assertEquals(1, tap(screen, row, R.id.llItem).getIntExtra("id", 0));
        assertEquals(null, AppHost.started(screen));
    }

    @Test
    public void aNewSearchShowsItsOwnRowsOnATabThePagerHadPutAside() {
        SearchContentVideoActivity screen = open();
        search(screen, "山");
        assertEquals(Arrays.asList("电影 夜行记", "电影 山海情"), names(page(screen, 2), R.id.recyclerView));
        // Page 2 was created for the first search; returning to page 0 puts it aside before the
        // second search.
        page(screen, 0);
        search(screen, "周舟");
        // Tab 3 must show the new keyword's variety row rather than any row from the first search.
        assertEquals(Arrays.asList("综艺 快乐周末"), names(page(screen, 3), R.id.recyclerView));
    }

    @Test
    public void historyChipsSearchAgainOnceEachAndTheDialogClearsThem() {
        search(open(), "周舟");
        SearchContentVideoActivity screen = open();
        search(screen, "山");
        // The later search comes first among the chips.
        assertEquals(Arrays.asList("山", "周舟"), chips(screen));
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("");
        AppHost.run(300);
        ((ViewGroup) screen.findViewById(R.id.historyLayout)).getChildAt(1).performClick();
        AppHost.run(1500);
        assertEquals(Arrays.asList("电视剧 山间日记", "综艺 快乐周末"), names(page(screen, 0), R.id.recyclerView));
        // A repeated keyword is not added again; the chips stay the same two in the same order.
        assertEquals(Arrays.asList("山", "周舟"), chips(screen));

        ((EditText) screen.findViewById(R.id.searchEditText)).setText("");
        AppHost.run(300);
        // The clear-history dialog must be confirmed before the chips, the stored rows and the
        // history block all go away.
        screen.findViewById(R.id.tvClearHistory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvConfirm).performClick();
        AppHost.run(300);
        assertTrue(chips(screen).isEmpty());
        assertTrue(SearchHistoryDao.getInstance().queryHistory().isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.llHistory).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndTheHistoryShowsTheTenNewest() {
        // createTime counts from 1 to 11, so 词11 is the newest and the screen shows only the 10
        // newest chips.
        for (int i = 1; i <= 11; i++) {
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.setContent("词" + i);
            entity.setCreateTime(i);
            SearchHistoryDao.getInstance().insertHistory(entity);
        }
        SearchContentVideoActivity screen = open();
        assertEquals(10, chips(screen).size());
        assertEquals("词11", chips(screen).get(0));
        // A keyword of only spaces is refused with a toast. No tabs are built and nothing is added
        // to history, which stays at 11.
        search(screen, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(11, SearchHistoryDao.getInstance().queryHistory().size());
        // With no results shown, tvAction finishes the screen.
        screen.findViewById(R.id.tvAction).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedListShowsTheErrorWhoseRetryLoadsAndNoMatchOffersFeedback() {
        AppRepository real = RepositoryProvider.provideRepository();
        // Answers with an IOException while the counter n is at most 4, and with the server's own
        // answer after that. The error view appears first, and a retry then loads the 2 rows.
        AppHost.provide(AppHost.answering("getSearchList", (n, server) -> n <= 4 ? Single.error(new IOException("offline")) : server));
        SearchContentVideoActivity screen = open();
        try {
            search(screen, "山");
            View all = page(screen, 0);
            AppHost.until(() -> all.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
            all.findViewById(R.id.tvError).performClick();
            AppHost.until(() -> names(all, R.id.recyclerView).size() == 2);
            assertEquals(View.GONE, all.findViewById(R.id.tvError).getVisibility());
        } finally {
            AppHost.provide(real);
        }
        search(screen, "无此片");
        View none = page(screen, 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmpty).getVisibility());
        // A keyword with no match shows the empty view, and tapping it opens feedback prefilled
        // with that keyword.
        assertEquals("无此片", tap(screen, none, R.id.tvEmpty).getStringExtra("content"));
    }

    @Test
    public void aFailedPullOrLoadMoreStopsItsSpinner() {
        AppRepository real = RepositoryProvider.provideRepository();
        AtomicBoolean offline = new AtomicBoolean();
        AppHost.provide(AppHost.answering("getSearchList", (n, server) -> offline.get() ? Single.error(new IOException("offline")) : server));
        try {
            SearchContentVideoActivity screen = open();
            search(screen, "山");
            View all = page(screen, 0);
            // Going offline only after the first load makes the refresh and the load-more requests
            // fail.
            offline.set(true);
            pull(all, 300);
            AppHost.until(() -> all.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
            // After the failed refresh the header goes back to its idle text, and after the failed
            // load-more the footer leaves its loading text for its idle one.
            assertEquals("下拉刷新", header(all));
            pull(all, -300);
            AppHost.until(() -> !footer(all).equals("正在加载..."));
            assertEquals("上拉加载更多", footer(all));
        } finally {
            AppHost.provide(real);
        }
    }
}
