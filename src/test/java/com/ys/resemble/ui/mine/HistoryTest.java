/*
 * Robolectric tests for the watch-history screen, built on entries written to the local history
 * store before the page opens. setUp stores two entries through VideoLookHistoryDao and then
 * starts HistoryActivity, so the page's first load already sees them. The row, text and rows
 * helpers read the rvHistory RecyclerView, which lists newer update times first. The tests cover
 * row clicks and the reload when a child page returns, edit-mode selection and deletion in both
 * the list and the store, and deleting with nothing selected.
 */
package com.ys.resemble.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private HistoryActivity page;

    @Before
    public void setUp() {
        AppHost.server();
        // The second entry has the later update time (2 against 1), so it is the one the first
        // test expects at row 0; its selected value of 3 is what sends its row to
        // SmallVideoListActivity.
        watched(1, "山间日记", 0, 1);
        watched(2, "逆袭人生", 3, 2);
        // History must be inserted before start, and the short run afterwards gives the page's
        // load time to fill the adapter before any row is read.
        page = AppHost.start(HistoryActivity.class, new Intent());
        AppHost.run(50);
    }

    /**
     * Every entry gets a content position of 65,000 ms, which is 1 minute 5 seconds, so the
     * progress label reads 01:05.
     */
    private static void watched(int id, String name, int selected, long time) {
        VideoLookHistoryEntry entry = new VideoLookHistoryEntry();
        entry.setId(id);
        entry.setName(name);
        entry.setVideo_is_selected(selected);
        entry.setContentPosition(65_000);
        entry.setUpdateTime(time);
        VideoLookHistoryDao.getInstance().insertHistory(entry);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * only suits rows already bound on screen.
     */
    private View row(int position) {
        return ((RecyclerView) page.findViewById(R.id.rvHistory)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items rather than laid-out children, so rows that are off screen still count.
     */
    private int rows() {
        return ((RecyclerView) page.findViewById(R.id.rvHistory)).getAdapter().getItemCount();
    }

    @Test
    public void rowsOpenTheirVideoAndReloadOnReturn() {
        assertEquals("逆袭人生", text(row(0), R.id.tvName));
        assertEquals("观看至 01:05", text(row(0), R.id.tvProgress));
        row(0).performClick();
        // The row starts its page for a result, so the shadow's pending result request is what the
        // test feeds back to trigger the reload.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SmallVideoListActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(2, opened.intent.getIntExtra("id", 0));
        // This entry is added while the page is away and has the newest time, so it appears only
        // if the page reloads on the result; the order then becomes 3, 2, 1, and row 2 is entry 1
        // with selected 0.
        watched(3, "夜行记", 0, 3);
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, null);
        AppHost.run(50);
        assertEquals(3, rows());
        row(2).performClick();
        assertEquals(VideoPlayDetailActivity.class.getName(), AppHost.started(page).getComponent().getClassName());
    }

    @Test
    public void editModeSelectsAndDeletes() {
        assertEquals("编辑", text(page.getWindow().getDecorView(), R.id.tvRight));
        page.findViewById(R.id.tvRight).performClick();
        assertEquals("取消", text(page.getWindow().getDecorView(), R.id.tvRight));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llEdit).getVisibility());
        // In edit mode a row click toggles the row's check mark instead of opening a video, hence
        // no started activity.
        row(1).performClick();
        assertNull(AppHost.started(page));
        assertTrue(row(1).findViewById(R.id.ivCheck).isSelected());
        // Row 1 is the older entry 1, so one row is left in both the adapter and the DAO.
        page.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, rows());
        assertEquals(1, VideoLookHistoryDao.getInstance().queryHistory().size());
        page.findViewById(R.id.tvSelectAll).performClick();
        assertEquals("取消全选", text(page.getWindow().getDecorView(), R.id.tvSelectAll));
        page.findViewById(R.id.tvDelete).performClick();
        assertEquals(0, VideoLookHistoryDao.getInstance().queryHistory().size());
        // With no history left, the edit button and the edit bar are both hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tvRight).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llEdit).getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedKeepsEveryRow() {
        // Select-all is clicked twice to select every row and then clear them; the edit toggle is
        // then turned off and on again, and the final check shows a fresh edit session starts with
        // nothing selected.
        page.findViewById(R.id.tvRight).performClick();
        page.findViewById(R.id.tvSelectAll).performClick();
        page.findViewById(R.id.tvSelectAll).performClick();
        page.findViewById(R.id.tvDelete).performClick();
        page.findViewById(R.id.tvRight).performClick();
        page.findViewById(R.id.tvRight).performClick();
        page.findViewById(R.id.tvDelete).performClick();
        assertEquals(2, rows());
        assertEquals(2, VideoLookHistoryDao.getInstance().queryHistory().size());
        assertFalse(row(0).findViewById(R.id.ivCheck).isSelected());
    }
}
