/*
 * Drives the uploads screen under Robolectric for user 7. The test opens the page through the
 * first entry of the menu popup, then pages its list with simulated drags. The list holds 3 rows
 * at first and 5 after one pull up. A second pull up leaves 5 rows with the no-more footer, and a
 * pull down reloads the first 3. The test then deletes a row and checks that the view model pages
 * the same way on its own.
 */
package com.ys.resemble.ui.mine.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.event.DeleteVideoEvent;
import com.ys.resemble.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class UploadTest {
    @Before
    public void setUp() {
        // Sets up the content server before each test; its return value is not needed here.
        AppHost.server();
    }

    /** Drags the list by dy px (up loads the next page, down reloads the first) until it shows rows rows. */
    private static void pull(ViewGroup layout, int dy, RecyclerView list, int rows) {
        // All three events land at x=50; with dy=-400 the finger goes down at y=600, moves to 400
        // after 10 ms and lifts at 200, which is a pull up.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 600 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 600 + dy, 0));
        // The wait also requires the footer, the layout's third child, to have left its loading
        // text, so the next pull cannot start during a load.
        AppHost.until(() -> list.getAdapter().getItemCount() == rows
            && !"正在加载...".contentEquals(((TextView) layout.getChildAt(2)).getText()));
        // Repeated as an assertion so that a wait that ends without reaching rows fails with both
        // numbers.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void myUploadsMenuOpensTheUploadedVideosPageByPage() {
        // The id and nickname are stored before the activity starts; the uploads page shows this
        // nickname in tvName.
        AppPrefs.saveUserId(7);
        AppPrefs.setNickname("影视小站");
        MyUploadVideoActivity mine = AppHost.start(MyUploadVideoActivity.class, new Intent());
        // Opens the menu and clicks the first child of the popup's content, which starts
        // UploadVideoActivity from mine.
        mine.findViewById(R.id.tvMenu).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
            .getChildAt(0).performClick();
        UploadVideoActivity uploads = (UploadVideoActivity) AppHost.follow(mine);
        assertEquals("影视小站", ((TextView) uploads.findViewById(R.id.tvName)).getText().toString());
        RecyclerView list = uploads.findViewById(R.id.rvVideo);
        AppHost.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        ViewGroup layout = uploads.findViewById(R.id.refreshLayout);
        // The first pull up adds a page of 2 (3 → 5), the second adds nothing and leaves the
        // no-more text in the footer.
        pull(layout, -400, list, 5);
        pull(layout, -400, list, 5);
        assertEquals("没有更多数据了", ((TextView) layout.getChildAt(2)).getText().toString());
        // A pull down reloads from the first page, so the count falls from 5 back to 3.
        pull(layout, 400, list, 3);

        // Subscribes before the click so the event posted by the delete is recorded.
        TestObserver<DeleteVideoEvent> deleted = RxBus.getDefault().toObservable(DeleteVideoEvent.class).test();
        // Deleting the first row posts a DeleteVideoEvent with id 1 and finishes the uploads
        // activity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, deleted.values().get(0).id);
        assertTrue(uploads.isFinishing());

        // A fresh view model with the app repository; uploadUserId must be set before
        // loadVideos(true) fetches the first page.
        UploadVideoViewModel vm = new UploadVideoViewModel(RuntimeEnvironment.getApplication(), RepositoryProvider.provideRepository());
        vm.uploadUserId = 7;
        vm.loadVideos(true);
        AppHost.until(() -> vm.videoList.size() == 3);
        // loadMoreCommand appends the next page, taking the list from 3 to 5.
        vm.loadMoreCommand.execute();
        AppHost.until(() -> vm.videoList.size() == 5);
        assertEquals(5, vm.videoList.size());
    }
}
