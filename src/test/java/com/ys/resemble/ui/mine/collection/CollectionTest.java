/*
 * Robolectric tests for the collection list, a five-tab ViewPager with separate edit toggles,
 * where the fifth tab holds specials. setUp asks the server for collected video ids and deletes
 * any it finds, so each test starts with no collected videos. collect adds videos through
 * VideoPlayDetailViewModel as the detail screen does and waits for the server to record each one,
 * open starts CollectionListActivity, and page switches tabs and returns the fragment's view. Most
 * helpers run the looper for 500 ms after acting, so later reads see the updated state.
 */
package com.ys.resemble.ui.mine.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoCollectionDao;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private ContentServer server;
    private AppRepository repository;
    private CollectionListActivity list;

    @Before
    public void setUp() {
        server = AppHost.server();
        repository = RepositoryProvider.provideRepository();
        // The id list is joined with commas for the delete request; the request is skipped when
        // nothing is collected.
        List<Integer> ids = server.videoDetail.collected();
        if (!ids.isEmpty()) {
            repository.requestDelCollectionVideo(Collections.singletonMap("vod_ids", TextUtils.join(",", ids))).blockingGet();
        }
    }

    /** Collects the videos as the detail screen does. */
    private void collect(int... ids) {
        // After each add, the server is polled up to 100 times, 50 ms of looper time apiece, until
        // it reports the id; the final 300 ms lets pending work settle, and a video that never
        // shows up fails no step here.
        VideoPlayDetailViewModel detail = new VideoPlayDetailViewModel(AppApplication.getInstance(), repository);
        for (int id : ids) {
            detail.addToCollection(id, 0, 0);
            for (int t = 0; t < 100 && !server.videoDetail.collected().contains(id); t++) {
                AppHost.run(50);
            }
        }
        AppHost.run(300);
    }

    private void open() {
        list = AppHost.start(CollectionListActivity.class, new Intent());
        AppHost.run(500);
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:" plus pager id and position, so
     * the tab's fragment is looked up by that tag after switching; its view exists only once the
     * tab was created.
     */
    private View page(int position) {
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(position);
        AppHost.run(500);
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    private static RecyclerView rv(View page) {
        return page.findViewById(R.id.rvCollection);
    }

    private static View row(View page, int position) {
        return rv(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(View page, int id) {
        page.findViewById(id).performClick();
        AppHost.run(500);
    }

    @Test
    public void fiveTabsEachWithItsOwnEditToggle() {
        collect(1);
        open();
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("专题", tabs.getTabAt(4).getText().toString());
        View tv = page(0);
        // tvEdit1 belongs to the first tab and tvEdit5 to the fifth; moving to the fifth tab hides
        // the first tab's toggle.
        click(list.getWindow().getDecorView(), R.id.tvEdit1);
        assertEquals("取消", text(list.getWindow().getDecorView(), R.id.tvEdit1));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.llEdit).getVisibility());
        assertEquals(View.VISIBLE, row(tv, 0).findViewById(R.id.ivCheck).getVisibility());
        View special = page(4);
        assertEquals(View.GONE, list.findViewById(R.id.tvEdit1).getVisibility());
        click(list.getWindow().getDecorView(), R.id.tvEdit5);
        assertEquals("取消", text(list.getWindow().getDecorView(), R.id.tvEdit5));
        assertEquals(View.GONE, special.findViewById(R.id.llEdit).getVisibility());
    }

    @Test
    public void videoRowsShowByTypeAndOpenTheVideo() {
        collect(1, 2, 3, 4);
        open();
        View tv = page(0);
        // Of the four collected videos, two fall in the first tab; the second and third tabs are
        // checked through their first rows.
        assertEquals(2, rv(tv).getAdapter().getItemCount());
        assertEquals("山间日记 第二季", text(row(tv, 0), R.id.tvTitle));
        assertEquals("2集全", text(row(tv, 0), R.id.tvStatus));
        assertEquals("8.0", text(row(page(1), 0), R.id.tvScore));
        assertEquals("第2期", text(row(page(2), 0), R.id.tvStatus));
        // Row 1 of the first tab holds video 1, which the detail page receives as its id extra.
        row(page(0), 1).performClick();
        AppHost.run(100);
        Intent opened = AppHost.started(list);
        assertEquals(VideoPlayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("id", 0));
    }

    @Test
    public void selectedVideosAreDeletedOnTheServerAndTheDevice() {
        collect(1, 2);
        open();
        View tv = page(0);
        click(list.getWindow().getDecorView(), R.id.tvEdit1);
        // Checking row 0 and then select-all selects both rows and flips the label; unchecking row
        // 1 flips it back, leaving only row 0 selected.
        click(row(tv, 0), R.id.ivCheck);
        click(tv, R.id.tvSelectAll);
        assertEquals("取消全选", text(tv, R.id.tvSelectAll));
        click(row(tv, 1), R.id.ivCheck);
        assertEquals("全选", text(tv, R.id.tvSelectAll));
        click(tv, R.id.tvDelete);
        // Row 0 held video 2, so the server keeps [1] and the local DAO loses only 2.
        assertEquals(Arrays.asList(1), server.videoDetail.collected());
        assertFalse(VideoCollectionDao.getInstance().isExist(2));
        click(row(tv, 0), R.id.ivCheck);
        click(tv, R.id.tvDelete);
        // Deleting the last row empties the list and hides the edit bar.
        assertEquals(0, rv(tv).getAdapter().getItemCount());
        assertTrue(server.videoDetail.collected().isEmpty());
        assertFalse(VideoCollectionDao.getInstance().isExist(1));
        assertEquals(View.GONE, tv.findViewById(R.id.llEdit).getVisibility());
    }

    @Test
    public void specialRowsOpenTheSpecialAndDelete() {
        // Specials 11 and 12 are collected in that order; row 0 shows special 12, the one the
        // click is expected to open.
        for (int id : new int[]{11, 12}) {
            repository.requestHomeVideoDetailCollection(Collections.singletonMap("topic_id", id)).blockingGet();
        }
        open();
        View special = page(4);
        assertEquals("周末综艺", text(row(special, 0), R.id.tvName));
        assertEquals("共1部", text(row(special, 0), R.id.tvCount));
        row(special, 0).performClick();
        Intent opened = AppHost.started(list);
        assertEquals("com.ys.resemble.ui.channelcontent.SpecialDetailNewActivity", opened.getComponent().getClassName());
        assertEquals(12, opened.getIntExtra("id", 0));
        click(list.getWindow().getDecorView(), R.id.tvEdit5);
        click(special, R.id.tvSelectAll);
        click(special, R.id.tvDelete);
        assertEquals(0, rv(special).getAdapter().getItemCount());
        assertEquals("全选", text(special, R.id.tvSelectAll));
        // The server's type-2 collection query coming back empty confirms that the specials were
        // removed on the server as well.
        assertTrue(repository.getMineCollectionSpecial(Collections.singletonMap("type", 2)).blockingGet().getResult().isEmpty());
    }

    @Test
    public void emptyListRefreshesAndDeleteWithNothingSelectedKeepsRows() {
        open();
        View tv = page(0);
        assertEquals(View.VISIBLE, tv.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.tvLoading).getVisibility());
        // The video is collected after the page has shown its empty state, so it appears only once
        // a click on the empty label reloads the list.
        collect(1);
        click(tv, R.id.tvEmpty);
        assertEquals(View.GONE, tv.findViewById(R.id.tvEmpty).getVisibility());
        click(list.getWindow().getDecorView(), R.id.tvEdit1);
        // Delete with nothing selected leaves the row, the server entry and the local entry.
        click(tv, R.id.tvDelete);
        assertEquals(1, rv(tv).getAdapter().getItemCount());
        assertEquals(Arrays.asList(1), server.videoDetail.collected());
        assertTrue(VideoCollectionDao.getInstance().isExist(1));
    }
}
