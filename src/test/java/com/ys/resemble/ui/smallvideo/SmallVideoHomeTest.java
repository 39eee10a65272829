/*
 * Robolectric tests of the short-video home screen: the feed's first page, paging and
 * pull-to-refresh, switching tabs, the storage-permission dialog, signing in from the mine tab,
 * and the share sheet. Most tests open MainSmallVideoActivity through open, which can grant
 * storage first. They then drive views by id and wait with AppHost.until or AppHost.run. Results
 * are checked against the server's recorded proxy loads, account data, shadows and shared
 * preferences. The helpers played and pull are public and static, so they can be called from
 * outside this class.
 */
package com.ys.resemble.ui.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.event.ShareBitmapEvent;
import com.ys.resemble.ui.login.LoginActivity;
import com.ys.resemble.ui.mine.collection.CollectionListActivity;
import com.ys.resemble.ui.smallvideo.view.ShareDialog;
import com.ys.resemble.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoHomeTest {
    /**
     * Taken from AppHost.server() before every test; played reads its download proxy.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /**
     * With storage false no storage permission is granted, and
     * deniedStorageKeepsAskingToOpenTheSettings depends on that.
     */
    private static MainSmallVideoActivity open(boolean storage) {
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return AppHost.start(MainSmallVideoActivity.class, new Intent());
    }

    /** True once the proxy played the clip's source with no key. */
    public static boolean played(ContentServer server, int clip) {
        // Reads loads while holding the proxy's monitor, the same lock SmallVideoListTest.lastLoad
        // takes, so the list is never walked while another holder of that lock changes it.
        synchronized (server.downloadProxy) {
            // A load counts only if its src ends with "/clip/<clip>.m3u8", it has no "ck" entry
            // and its status is "200". For clip 31, ".../clip/31.m3u8" matches but
            // ".../clip/131.m3u8" does not, because the slash is part of the suffix.
            return server.downloadProxy.loads.stream().anyMatch(l -> l.get("src").endsWith("/clip/" + clip + ".m3u8")
                && !l.containsKey("ck") && "200".equals(l.get("status")));
        }
    }

    /** Pulls the page's list down (dy > 0) to refresh, or, at its end, up (dy < 0) to load more. */
    public static void pull(View page, int dy) {
        // Looks both ids up under page, so a whole window's decor view works as well, as
        // feedPlaysItsFirstClipPagesOnAndRefreshes uses it.
        pull(page.findViewById(R.id.refreshLayout), page.findViewById(R.id.recyclerView), dy);
    }

    /** The same on a given refresh layout around the given list. */
    public static void pull(View refreshLayout, RecyclerView list, int dy) {
        // Loading more needs the list at its last item and refreshing needs it at the top, so the
        // scroll target follows the sign of dy.
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        // Lets the scroll settle before the gesture starts.
        AppHost.run(200);
        // One timestamp serves as both down time and event time for all three events.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and its y offset. DOWN is at y 300, and MOVE and UP are at 300 +
        // dy, so dy 400 drags from 300 down to 700.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
        }
        // Gives the layout 500 ms to react to the finished gesture before the caller checks.
        AppHost.run(500);
    }

    /**
     * Expects the tabs to be the tab layout's direct children, in order, and clicks the one at
     * index.
     */
    private static void tab(Activity home, int index) {
        ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(index).performClick();
        AppHost.run(300);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void feedPlaysItsFirstClipPagesOnAndRefreshes() {
        MainSmallVideoActivity home = open(true);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Waits for the first page of 10 items and for clip 31's keyless load to succeed.
        AppHost.until(() -> list.getAdapter().getItemCount() == 10 && played(server, 31));
        assertTrue(played(server, 31));
        // Location is requested when the screen opens because the asked flag was not set
        // beforehand; tabsSwitchAndLocationIsAskedOnce sets it.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Scrolling to item 9, the last of the first page, loads more and brings the count to 13.
        list.smoothScrollToPosition(9);
        AppHost.until(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        // A downward pull refreshes, and the list drops back to 10, so a refresh replaces the
        // loaded items instead of adding to them.
        pull(home.getWindow().getDecorView(), 400);
        AppHost.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void tabsSwitchAndLocationIsAskedOnce() {
        AppPrefs.setPermissionAskedFlag(1);
        MainSmallVideoActivity home = open(true);
        assertNull(shadowOf(home).getLastRequestedPermission());
        ViewGroup bar = home.findViewById(R.id.tabLayout);
        tab(home, 2);
        assertTrue(home.findViewById(R.id.tvLogin).isShown());
        // The tab bar's background is white on tab 2 and 0xFF1C1C1C on tab 0.
        assertEquals(Color.WHITE, ((ColorDrawable) bar.getBackground()).getColor());
        tab(home, 1);
        assertTrue(home.findViewById(R.id.qrImage).isShown());
        assertFalse(home.findViewById(R.id.tvLogin).isShown());
        tab(home, 0);
        assertEquals(0xFF1C1C1C, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void deniedStorageKeepsAskingToOpenTheSettings() {
        // Without storage permission the screen shows a dialog that cannot be cancelled. Its
        // positive button opens the app-details settings page, closes the dialog and asks for no
        // permission.
        MainSmallVideoActivity home = open(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppHost.started(home).getAction());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void mineTabSignsInShowsTheAccountAndKeepsTheFilledProfile() {
        // grantVip is on only while the blocking getActiveVip call runs. blockingGet makes that
        // call finish before the flag is turned off.
        AppHost.server().grantVip = true;
        RepositoryProvider.provideRepository().getActiveVip().blockingGet();
        AppHost.server().grantVip = false;
        RepositoryProvider.provideRepository().getMineEditUserInfo(Map.of("birthday", "1995-06")).blockingGet();
        MainSmallVideoActivity home = open(true);
        tab(home, 2);
        home.findViewById(R.id.tvLogin).performClick();
        // AppHost.follow returns the activity that home started, here the login page.
        LoginActivity login = (LoginActivity) AppHost.follow(home);
        ((EditText) login.findViewById(R.id.etAccount)).setText("station7");
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        login.findViewById(R.id.tvLogin).performClick();
        // The expected preference follows the server's account: sex 1 gives "1" and any other
        // value gives "2", so 0 gives "2".
        String sex = AppHost.server().mine.account("station7").get("sex").getAsInt() == 1 ? "1" : "2";
        // Login finishing, the VIP text and the saved sex can arrive at different times, so the
        // wait is for all three together.
        AppHost.until(() -> login.isFinishing() && text(home, R.id.tvVip).startsWith("免广告至")
                && sex.equals(home.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("sex", "")));
        assertEquals("影视小站", text(home, R.id.tvNickname));
        assertEquals("ID:7", text(home, R.id.tvUserId));
        assertEquals("已推广0人", text(home, R.id.tvInvited));
        assertEquals(sex, home.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("sex", ""));
        assertEquals("1995-06", home.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("birthday", ""));

        // Tapping the id copies only the number, "7", without the "ID:" shown on screen.
        home.findViewById(R.id.tvUserId).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        home.findViewById(R.id.tvCollection).performClick();
        assertEquals(CollectionListActivity.class.getName(), AppHost.started(home).getComponent().getClassName());
        home.findViewById(R.id.tvDownload).performClick();
        assertEquals("com.ys.resemble.ui.mine.DownloadActivity", AppHost.started(home).getComponent().getClassName());
    }

    @Test
    public void shareSheetSharesThePostedPictureAndWaitsForOne() {
        // A bare FragmentActivity hosts the sheet, so it is tested apart from the home screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareDialog sheet = new ShareDialog();
        sheet.show(host.getSupportFragmentManager(), "share");
        AppHost.run(100);
        // No bitmap has been posted yet, so tapping this option shows a toast and leaves the sheet
        // open.
        sheet.getDialog().findViewById(R.id.ll_wx).performClick();
        AppHost.run(100);
        assertEquals("分享图片地址为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.getDialog().isShowing());
        sheet.dismiss();

        // The event is posted as sticky, so a sheet created after the post still receives the 8×8
        // bitmap.
        RxBus.getDefault().postSticky(new ShareBitmapEvent(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ShareDialog again = new ShareDialog();
        again.show(host.getSupportFragmentManager(), "share");
        AppHost.run(100);
        again.getDialog().findViewById(R.id.ll_pyq).performClick();
        AppHost.run(100);
        // The started intent wraps the send intent in its EXTRA_INTENT extra.
        Intent send = AppHost.started(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // getDialog() returns null here, which means the sheet dismissed itself after sharing.
        assertNull(again.getDialog());
    }
}
