/*
 * Robolectric tests for the sharing pages, the promotion pages and the promotion tab fragment. The
 * pages load from the test content server, so most tests wait with await, which alternates
 * main-looper runs with real sleeps. Small helpers read a TextView, the clipboard, the reward-rule
 * rows joined with "|", and the text inside a QR image via ZXing. The last tests build view models
 * over repositories from FeedbackTest that refuse or fail, to check how loading and retry states
 * end.
 */
package com.ys.resemble.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.ui.mine.share.ExtensionRecordActivity;
import com.ys.resemble.ui.mine.share.ExtensionRecordViewModel;
import com.ys.resemble.ui.mine.share.ExtensionShareActivity;
import com.ys.resemble.ui.mine.share.ExtensionShareViewModel;
import com.ys.resemble.ui.mine.share.ShareActivity;
import com.ys.resemble.ui.mine.share.ShareScanActivity;
import com.ys.resemble.ui.sharecontent.ExtensionShareFragment;
import com.ys.resemble.ui.sharecontent.ExtensionShareFragmentViewModel;
import com.ys.resemble.util.AdStatReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

/**
 * Native graphics mode gives bitmaps real pixel data, which decodeQr needs to find a code in the
 * QR images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * The three expected reward rules, joined with "|" in the same form that rules() builds from a
     * layout.
     */
    private static final String RULES = "每成功推广1人，送3天免广告，可无限叠加~|累计推广5人，额外送30天免广告~|累计推广20人，送终身免广告特权~";
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /**
     * Each 100 ms step runs the main looper and then sleeps for real, so both posted tasks and
     * background threads advance; await(1500) makes 15 such steps.
     */
    private static void await(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            AppHost.run(50);
            Thread.sleep(100);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Joins the text of each child with "|" and no leading separator; an empty layout gives an
     * empty string. It assumes every child is a TextView.
     */
    private static String rules(LinearLayout rows) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            all.append(i == 0 ? "" : "|").append(((TextView) rows.getChildAt(i)).getText());
        }
        return all.toString();
    }

    /**
     * Copies the drawable's ARGB pixels into an array for ZXing's luminance source; the view must
     * hold a BitmapDrawable, and decode throws when no code is found.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void sharePageCopiesSavesAndSharesTheServersPicture() throws Exception {
        ShareActivity page = AppHost.start(ShareActivity.class, new Intent());
        await(1500);
        page.findViewById(R.id.tvCopy).performClick();
        // The copied text is a fixed invitation line followed by the server's download URL.
        assertEquals("我在用这个App免费看全网影视，快来一起看：" + server.url() + "download", clipboard());
        page.findViewById(R.id.tvSave).performClick();
        AppHost.run(100);
        // Saving writes exactly one file into the app's external pictures directory.
        assertEquals(1, page.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        page.findViewById(R.id.tvWechat).performClick();
        // The share is a chooser intent: its title and the wrapped send intent ride in EXTRA_TITLE
        // and EXTRA_INTENT, and the picture is a PNG shared through the app's file provider
        // authority.
        Intent friend = AppHost.started(page);
        assertEquals("分享给好友", friend.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = friend.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals("com.ys.resemble.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        page.findViewById(R.id.tvMoments).performClick();
        assertEquals("分享到朋友圈", AppHost.started(page).getStringExtra(Intent.EXTRA_TITLE));
        page.findViewById(R.id.tvScan).performClick();
        ShareScanActivity scan = (ShareScanActivity) AppHost.follow(page);
        await(1000);
        // The scan page's QR code holds the same download URL as the copied text.
        assertEquals(server.url() + "download", decodeQr(scan.findViewById(R.id.ivQrCode)));
    }

    @Test
    public void promotionPageShowsTheCodeItsQrAndRulesAndSharesTheInvite() throws Exception {
        ExtensionShareActivity page = AppHost.start(ExtensionShareActivity.class, new Intent());
        await(1000);
        assertEquals("我的邀请码：RS8K2Q", text(page.findViewById(R.id.tvInviteCode)));
        assertEquals("人，送3天免广告", text(page.findViewById(R.id.tvReward)));
        // The promotion QR adds the invite code as a code query parameter to the download URL.
        assertEquals(server.url() + "download?code=RS8K2Q", decodeQr(page.findViewById(R.id.ivQrCode)));
        assertEquals(RULES, rules(page.findViewById(R.id.llRewardRules)));
        page.findViewById(R.id.tvShare).performClick();
        // The copy button sits in the share dialog, not on the page; the copied text ends with a
        // marker wrapped around the invite code.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy).performClick();
        assertTrue(clipboard().endsWith("#invited#RS8K2Q#@#"));
        page.findViewById(R.id.tvRight).performClick();
        assertEquals(ExtensionRecordActivity.class.getName(), AppHost.started(page).getComponent().getClassName());
    }

    @Test
    public void anInviteCodeReportedByANewDeviceShowsInTheRecordsOnce() throws Exception {
        ExtensionRecordActivity before = AppHost.start(ExtensionRecordActivity.class, new Intent());
        await(500);
        // Before any report the record list is empty.
        assertEquals(View.VISIBLE, before.findViewById(R.id.tvEmpty).getVisibility());
        // Reporting with the invite code set stands for a newly invited device; the code is
        // cleared again so later reports in the run do not carry it.
        AdStatReporter.setInviteCode("RS8K2Q");
        AdStatReporter.report();
        await(500);
        AdStatReporter.setInviteCode("");
        ExtensionRecordActivity after = AppHost.start(ExtensionRecordActivity.class, new Intent());
        await(500);
        assertEquals(View.GONE, after.findViewById(R.id.tvEmpty).getVisibility());
        RecyclerView list = after.findViewById(R.id.rvRecord);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新用户", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)));
        // A fresh view model loads and then refreshes; still having one item shows that refresh
        // replaces the list instead of appending to it.
        ExtensionRecordViewModel vm = new ExtensionRecordViewModel(RuntimeEnvironment.getApplication(), RepositoryProvider.provideRepository());
        vm.loadRecords();
        await(300);
        vm.refreshCommand.execute();
        await(300);
        assertEquals(1, vm.items.size());
    }

    @Test
    public void shareTabShowsThePromotionAndReloadsWithoutRepeatingRules() throws Exception {
        // The fragment is hosted in a bare FragmentActivity, and commitNow attaches it at once so
        // getView is ready.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExtensionShareFragment tab = new ExtensionShareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(1000);
        View root = tab.getView();
        assertEquals(View.GONE, root.findViewById(R.id.loadingImage).getVisibility());
        assertEquals("我的邀请码：RS8K2Q", text(root.findViewById(R.id.tvInvited)));
        // Showing the tab again reloads it; the rules still matching RULES exactly shows the
        // reload does not add the rows a second time.
        tab.onHiddenChanged(false);
        await(1000);
        assertEquals(RULES, rules(root.findViewById(R.id.inviteContainer)));
        root.findViewById(R.id.tvShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        root.findViewById(R.id.tvRecord).performClick();
        assertEquals(ExtensionRecordActivity.class.getName(), AppHost.started(host).getComponent().getClassName());
    }

    @Test
    public void aRefusedPromotionLoadHidesItsLoadingDialog() {
        ExtensionShareViewModel vm = new ExtensionShareViewModel(RuntimeEnvironment.getApplication(), FeedbackTest.refusing());
        int[] hidden = {0};
        // Counts dismiss events so the test can wait for the first and then check that only one
        // came.
        vm.getUC().dismissDialogEvent.observeForever(unused -> hidden[0]++);
        vm.loadShareInfo();
        AppHost.until(() -> hidden[0] > 0);
        assertEquals(1, hidden[0]);
    }

    @Test
    public void aFailedShareTabLoadOffersRetryWhichNeedsTheNetwork() throws Exception {
        // Built over the offline repository, so after the failed load, loading is off and the
        // empty state is on.
        ExtensionShareFragmentViewModel vm = new ExtensionShareFragmentViewModel(RuntimeEnvironment.getApplication(), FeedbackTest.offline());
        vm.loadShareInfo(0);
        await(4000);
        assertFalse(vm.loading.get());
        assertTrue(vm.empty.get());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, retry only shows the network toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        vm.retryClick.execute();
        AppHost.run(100);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
