/*
 * Robolectric tests of VideoPlayDetailActivity's gated entry paths, player controls and refusals,
 * built on the open, click, type, text and player helpers of VideoPlayDetailTest and on the
 * content server from AppHost. Each test opens the screen for one video id, acts through views,
 * dialogs or the web check's JavaScript bridge, then checks toasts, view visibility, the player's
 * url, speed or state, and what the server recorded in videoDetail and downloadProxy. The second
 * argument to open is 0 in every test.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import static com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailTest.click;
import static com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailTest.open;
import static com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailTest.player;
import static com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailTest.text;
import static com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.AppHost;
import com.ys.resemble.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentserver.ContentServer;

/** The detail screen's check pages, player controls, and the rules and failures its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayDetailChecksTest {
    private ContentServer server;

    @Before
    public void setUp() {
        // Fetched again before each test, so every test reads the server AppHost hands out at that
        // point.
        server = AppHost.server();
    }

    @Test
    public void smsCheckSendsACodeAndTheRightCodeOpensTheVideo() {
        // Video 4 opens behind the SMS form, with an empty title until a code passes.
        VideoPlayDetailActivity page = open(4, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llCheckForm).getVisibility());
        assertEquals("", text(page, R.id.tvTitle));
        click(page, R.id.tvSendCode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.etPhone, "13800000001");
        click(page, R.id.tvSendCode);
        // Reads the code the server issued for this number, so the test does not depend on its
        // value.
        String code = server.videoDetail.smsCode("13800000001");
        assertNotNull(code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.tvSendCode).isEnabled());
        // Picks a code that differs from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        type(page, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        click(page, R.id.btnSubmit);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llCheckForm).getVisibility());
        type(page, R.id.etCode, code);
        click(page, R.id.btnSubmit);
        assertEquals(View.GONE, page.findViewById(R.id.llCheckForm).getVisibility());
        assertEquals("夜行记", text(page, R.id.tvTitle));
        assertEquals("https://media.example.com/4/1.m3u8", player(page).getUrl());
    }

    @Test
    public void sliderCheckPageOpensTheVideoWithTheSessionItHandsBack() throws Exception {
        VideoPlayDetailActivity page = open(5, 0);
        WebView web = page.findViewById(R.id.webCheck);
        assertEquals(View.VISIBLE, web.getVisibility());
        String url = shadowOf(web).getLastLoadedUrl();
        // Video 5 loads the server's check page with its id as vod_id.
        assertEquals(server.url() + "check?vod_id=5", url);
        VideoPlayDetailActivity.SlideVerifyJsInterface bridge =
            (VideoPlayDetailActivity.SlideVerifyJsInterface) shadowOf(web).getJavascriptInterface("verify");
        // Made-up session data handed to the bridge leaves the check page shown after a second and
        // a half.
        bridge.getSlideVerifyData("{\"session_id\":\"forged\",\"sig\":\"slid\",\"nc_token\":\"1\"}");
        AppHost.run(1500);
        assertEquals(View.VISIBLE, web.getVisibility());
        String html;
        // Fetches the check page's HTML from the server and pulls out the argument of its
        // getSlideVerifyData('…') call with a non-greedy match, so the bridge gets the data the
        // page itself would pass.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher passed = Pattern.compile("getSlideVerifyData\\('(.*?)'\\)").matcher(html);
        assertTrue(passed.find());
        bridge.getSlideVerifyData(passed.group(1));
        AppHost.run(2000);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("星海少年", text(page, R.id.tvTitle));
        assertTrue(player(page).isPlaying());
        // Playback must go through the download proxy, which records a load whose src is the
        // video's stream url.
        assertTrue(server.downloadProxy.loads.stream().anyMatch(l -> "https://media.example.com/5/1.m3u8".equals(l.get("src"))));
    }

    @Test
    public void speedCommentaryPickerAndClose() {
        VideoPlayDetailActivity page = open(1, 0);
        click(page, R.id.tvCommentary);
        Dialog commentary = ShadowDialog.getLatestDialog();
        assertNotNull(withText(commentary.getWindow().getDecorView(), "山间日记解说"));
        RecyclerView clips = VideoPlayDetailTest.dialogList(commentary);
        assertEquals(2, clips.getAdapter().getItemCount());
        // Clicking the second clip starts the small-look screen with the video id, position 1,
        // page 2 and both clips, and closes the dialog.
        clips.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent look = AppHost.started(page);
        assertEquals("com.ys.resemble.ui.smalllook.VideoPlaySmallLookActivity", look.getComponent().getClassName());
        assertEquals(1, look.getIntExtra("id", 0));
        assertEquals(1, look.getIntExtra("position", 0));
        assertEquals(2, look.getIntExtra("page", 0));
        assertEquals(2, ((List<?>) look.getSerializableExtra("videoListEntryList")).size());
        assertFalse(commentary.isShowing());

        click(page, R.id.tvSpeed);
        // Choosing the "1.5X" option sets the player speed to 1.5 and shows that label on the
        // speed button.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.5X").performClick();
        assertEquals(1.5f, player(page).getSpeed(), 0f);
        assertEquals("1.5X", text(page, R.id.tvSpeed));
        click(page, R.id.tvBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnknownVideoShowsTheErrorAndRetryNeedsTheNetwork() {
        // Id 99 is not in the server's data, so the error layout shows.
        VideoPlayDetailActivity page = open(99, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llError).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored after a null active network makes the device look
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(page, R.id.tvRetry);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llError).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Clicked directly and checked before AppHost.run: the loading view shows and the error
        // hides at once, then after a second and a half the unknown id brings the error back.
        page.findViewById(R.id.tvRetry).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvLoading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llError).getVisibility());
        AppHost.run(1500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llError).getVisibility());
    }

    @Test
    public void emptyCommentsAndBarrageAreRefusedAndOthersCommentsCannotBeDeleted() {
        VideoPlayDetailActivity page = open(1, 0);
        // Counted before sending, so the later check shows that blank comment and blank barrage
        // sends added nothing on the server.
        int before = server.videoDetail.comments(1).size();
        click(page, R.id.tvWriteComment);
        type(page, R.id.etComment, "   ");
        click(page, R.id.tvSendComment);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        click(page, R.id.tvSendBarrage);
        assertEquals("请输入弹幕内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.videoDetail.comments(1).size());
        View row = VideoPlayDetailTest.row(page, R.id.rvComment, 0);
        // Delete is hidden on the first comment row.
        assertEquals(View.GONE, row.findViewById(R.id.tvDelete).getVisibility());
    }

    /**
     * Depth-first search that returns the first TextView, subclasses included, whose text content
     * matches; unlike HomeTest.find it ignores visibility, and it returns null when nothing
     * matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
