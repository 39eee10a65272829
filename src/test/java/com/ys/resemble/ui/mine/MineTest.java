/*
 * Robolectric tests for the "mine" tab on the main screen, the settings page and TestActivity. The
 * opened helper clicks a view and returns the class name of the activity the click started, and
 * signIn drives LoginActivity from the tab's login button until it finishes. Several rows open
 * different pages depending on sign-in state, so tests check a row while signed out, call signIn
 * and check it again. Each test starts from AppHost.server() in setUp.
 */
package com.ys.resemble.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.ui.login.LoginActivity;
import com.ys.resemble.ui.mine.collection.CollectionListActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackActivity;
import com.ys.resemble.ui.mine.share.ExtensionShareActivity;
import com.ys.resemble.ui.mine.share.ShareActivity;
import com.ys.resemble.ui.mine.upload.MyUploadVideoActivity;
import com.ys.resemble.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.goldze.mvvmhabit.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Before
    public void setUp() {
        AppHost.server();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Relies on AppHost.started reporting the activity this click launched, so it suits rows that
     * start a page directly.
     */
    private static String opened(Activity page, int id) {
        page.findViewById(id).performClick();
        return AppHost.started(page).getComponent().getClassName();
    }

    /**
     * Follows the LoginActivity that the tab's login button started, enters fixed credentials and
     * waits for the login page to finish, which is the point where the tab is expected to show the
     * account.
     */
    private static void signIn(Activity main) {
        main.findViewById(R.id.tvLogin).performClick();
        LoginActivity login = (LoginActivity) AppHost.follow(main);
        ((EditText) login.findViewById(R.id.etAccount)).setText("station7");
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        login.findViewById(R.id.tvLogin).performClick();
        AppHost.until(login::isFinishing);
    }

    @Test
    public void signedOutTabShowsVipStateAndSendsUploadsToLogin() {
        // VIP is granted only for this one repository call, so the server records a validity, and
        // it is turned off again before the tab loads.
        AppHost.server().grantVip = true;
        RepositoryProvider.provideRepository().getActiveVip().blockingGet();
        AppHost.server().grantVip = false;
        // The validity is multiplied by 1000 in the expected label, so the server value is read as
        // seconds and the label is formatted from milliseconds.
        long until = AppHost.server().profile().get("vip_validity").getAsLong();
        Activity main = AppHost.mainOn("我的");
        // The VIP label fills in after the tab loads its data, so the test polls for its prefix
        // before comparing the full text.
        AppHost.until(() -> text(main, R.id.tvVip).startsWith("免广告至"));
        assertEquals("免广告至：" + DateUtils.formatDate(until * 1000), text(main, R.id.tvVip));
        // Signed out, the edit button is hidden and the upload row goes to login instead of the
        // upload page.
        assertEquals(View.GONE, main.findViewById(R.id.tvEdit).getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.tvUpload));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.tvSetting));
        assertEquals(DownloadActivity.class.getName(), opened(main, R.id.tvDownload));
    }

    @Test
    public void loginShowsTheAccountAndLogoutInSettingsClearsIt() {
        Activity main = AppHost.mainOn("我的");
        signIn(main);
        assertEquals("影视小站", text(main, R.id.tvNickname));
        assertEquals("ID:7", text(main, R.id.tvUserId));
        // After signIn, the same edit and upload rows open the profile editor and the upload list.
        assertEquals(EditMineActivity.class.getName(), opened(main, R.id.tvEdit));
        assertEquals(MyUploadVideoActivity.class.getName(), opened(main, R.id.tvUpload));

        main.findViewById(R.id.tvSetting).performClick();
        SettingActivity setting = (SettingActivity) AppHost.follow(main);
        // Logout leaves an empty token, shows the tab's login button again and finishes the
        // settings page.
        setting.findViewById(R.id.tvLogout).performClick();
        assertEquals("", AppPrefs.getToken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogin).getVisibility());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void tabRowsOpenHistoryCollectionsFeedbackAndSharing() {
        Activity main = AppHost.mainOn("我的");
        assertEquals(HistoryActivity.class.getName(), opened(main, R.id.tvHistory));
        // The collection row needs sign-in; the same row is checked again after signIn, where it
        // opens CollectionListActivity.
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.tvCollection));
        main.findViewById(R.id.tvFeedback).performClick();
        Intent feedback = AppHost.started(main);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback page is opened with flag 2 in its intent.
        assertEquals(2, feedback.getIntExtra("flag", 0));
        assertEquals(ExtensionShareActivity.class.getName(), opened(main, R.id.tvShareTip));
        assertEquals(ShareActivity.class.getName(), opened(main, R.id.tvShare));
        signIn(main);
        assertEquals(CollectionListActivity.class.getName(), opened(main, R.id.tvCollection));
        // Tapping the user ID copies only the bare number, without the label's prefix.
        main.findViewById(R.id.tvUserId).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsOpenTheAgreementAndThePrivacyPages() {
        SettingActivity setting = AppHost.start(SettingActivity.class, new Intent());
        // Each pair holds the expected page title and the suffix that completes the asset URL,
        // checked in the same order as the rows array.
        String[][] pages = {{"用户协议", "agreement"}, {"隐私政策", "policy"}};
        int[] rows = {R.id.tvAgreement, R.id.tvPrivacy};
        for (int i = 0; i < 2; i++) {
            setting.findViewById(rows[i]).performClick();
            // follow returns the activity the setting row just started, so each page is checked
            // before the next row is clicked.
            Activity page = AppHost.follow(setting);
            assertEquals(pages[i][0], text(page, R.id.tvTitle));
            assertEquals("file:///android_asset/lanmao_user_" + pages[i][1] + ".html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void testPageListsItsImagesAndReloadsFewer() {
        // Built directly with Robolectric rather than through AppHost; the list starts with 4
        // items and has 3 after reload.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).create().get();
        RecyclerView list = test.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        test.findViewById(R.id.btnReload).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
