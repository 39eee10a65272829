/*
 * Robolectric tests of the feedback screens: sending text with a tag and a camera photo, refusing
 * empty or short text, prefilling chosen by the flag extra, and the record list with replies.
 * Results are read from server.videoDetail.feedbacks. Two AppRepository implementations built with
 * java.lang.reflect.Proxy answer every call with either an IOException or code 500, for the
 * failure cases.
 */
package com.ys.resemble.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.event.FeedbackEvent;
import com.ys.resemble.ui.mine.feedback.FeedBackViewModel;
import com.ys.resemble.ui.mine.feedback.FeedbackActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackRecordActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackRecordViewModel;
import com.ys.resemble.ui.mine.feedback.TakePhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import contentserver.ContentServer;
import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /** A repository whose every call fails as when the server can't be reached. */
    static AppRepository offline() {
        // Whatever method is called, the handler returns Single.error with an IOException. This
        // fits interface methods that return Single.
        return (AppRepository) Proxy.newProxyInstance(AppRepository.class.getClassLoader(), new Class[]{AppRepository.class},
                (proxy, method, args) -> Single.error(new IOException("offline")));
    }

    /** A repository whose every call the server answers not ok. */
    static AppRepository refusing() {
        // Same dispatch, but every call succeeds with a BaseResponse parsed from JSON that carries
        // code 500 and a message.
        return (AppRepository) Proxy.newProxyInstance(AppRepository.class.getClassLoader(), new Class[]{AppRepository.class},
                (proxy, method, args) -> Single.just(new Gson().fromJson("{\"code\":500,\"message\":\"服务繁忙\"}", BaseResponse.class)));
    }

    /**
     * Opens the feedback page with the flag and content extras and runs 100 ms.
     */
    private static FeedbackActivity page(int flag, String content) {
        FeedbackActivity page = AppHost.start(FeedbackActivity.class, new Intent().putExtra("flag", flag).putExtra("content", content));
        AppHost.run(100);
        return page;
    }

    private static RecyclerView.ViewHolder row(Activity page, int id, int position) {
        return ((RecyclerView) page.findViewById(id)).findViewHolderForAdapterPosition(position);
    }

    private JsonObject lastFeedback() {
        // The newest feedback the server received. It throws when none has arrived.
        return server.videoDetail.feedbacks.get(server.videoDetail.feedbacks.size() - 1);
    }

    @Test
    public void feedbackIsSentWithItsTagAndATakenPhoto() {
        // With camera permission granted, choosing the camera leads straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FeedbackActivity page = page(2, null);
        // Tag row 0 supplies the tag that the sent feedback must carry.
        row(page, R.id.rvType, 0).itemView.performClick();
        ((EditText) page.findViewById(R.id.etFeedback)).setText("视频加载很慢，经常卡住");
        page.findViewById(R.id.tvAdd).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCamera).performClick();
        // The picker is started for result with request code 101. The test then runs
        // TakePhotoSelectActivity itself with that intent.
        ShadowActivity.IntentForResult select = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(101, select.requestCode);
        TakePhotoSelectActivity take = AppHost.start(TakePhotoSelectActivity.class, select.intent);
        Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's reply carries a small bitmap under data, as the platform's capture intent
        // does when no output URI is given. The take screen then finishes with a result.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(take.isFinishing());
        // The take screen's result code and intent are handed to the feedback page by hand,
        // because the test owns both activities.
        shadowOf(page).receiveResult(select.intent, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        // One second for the photo upload. The image URL it returns must start with the server's
        // files/ path when the feedback is sent.
        AppHost.run(1000);
        page.findViewById(R.id.tvSubmit).performClick();
        AppHost.run(1000);
        JsonObject sent = lastFeedback();
        assertEquals("视频加载很慢，经常卡住", sent.get("content").getAsString());
        assertEquals("播放问题", sent.get("tags").getAsString());
        assertTrue(sent.get("imgs").getAsString().startsWith(server.url() + "files/"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyOrShortFeedbackIsRefused() {
        // The count taken before the test shows that neither refused submit reaches the server.
        int sent = server.videoDetail.feedbacks.size();
        FeedbackActivity page = page(2, null);
        page.findViewById(R.id.tvSubmit).performClick();
        AppHost.run(100);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.etFeedback)).setText("  卡顿  ");
        page.findViewById(R.id.tvSubmit).performClick();
        AppHost.run(500);
        // The entered text is six characters with its padding but only two without, and it is
        // refused, so the length is counted after trimming.
        assertEquals("至少输入6个字", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.videoDetail.feedbacks.size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aRefusedUploadDoesNotHoldBackTheFeedback() throws IOException {
        // Built on the real repository, so the upload and the submit both go to the ContentServer.
        FeedBackViewModel vm = new FeedBackViewModel(RuntimeEnvironment.getApplication(), RepositoryProvider.provideRepository());
        File empty = File.createTempFile("empty", ".jpg");
        // The upload of an empty file yields no URL. The feedback sent afterwards still goes out,
        // with an empty imgs field.
        vm.uploadImage(empty);
        AppHost.run(1000);
        vm.content.set("播放到一半就黑屏了");
        vm.submitFeedback();
        AppHost.run(1000);
        assertEquals("播放到一半就黑屏了", lastFeedback().get("content").getAsString());
        assertEquals("", lastFeedback().get("imgs").getAsString());
    }

    @Test
    public void theFlagPrefillsTextAndTagAndTheLinksOpen() {
        FeedbackActivity page = page(1, "山间日记");
        // Flag 1 fills the box with the content extra, two spaces and a fixed request sentence,
        // and selects tag row 1.
        assertEquals("山间日记  影视没找到，帮我找下，谢谢", ((EditText) page.findViewById(R.id.etFeedback)).getText().toString());
        assertTrue(((TextView) row(page, R.id.rvType, 1).itemView).isSelected());
        // The first ClickableSpan's onClick is called directly, as a tap would, and must start a
        // view intent whose data is checked below.
        TextView agreement = page.findViewById(R.id.tvAgreement);
        ((Spannable) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertEquals("http://download.example", AppHost.started(page).getDataString());
        // Flag 3 changes only the hint.
        assertEquals("请输入你的账号，方便我们查找", ((EditText) page(3, null).findViewById(R.id.etFeedback)).getHint().toString());
    }

    @Test
    public void recordsListTheUsersFeedbackOnceEachWithReplies() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("content", "想看逆袭人生第二季");
        map.put("tags", "求片找片");
        // blockingGet waits for the server's reply, so this type-1 feedback exists before the
        // records are read.
        RepositoryProvider.provideRepository().getFeedBackSubmit(map).blockingGet();
        // The sticky event reaches the page when it subscribes after opening, which makes the dot
        // visible.
        RxBus.getDefault().postSticky(new FeedbackEvent(true));
        FeedbackActivity feedback = page(2, null);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.vDot).getVisibility());
        feedback.findViewById(R.id.tvRight).performClick();
        FeedbackRecordActivity records = (FeedbackRecordActivity) AppHost.follow(feedback);
        AppHost.run(1000);
        // Opening the records hides the dot.
        assertEquals(View.GONE, feedback.findViewById(R.id.vDot).getVisibility());
        long mine = server.videoDetail.feedbacks.stream().filter(f -> f.get("type").getAsInt() == 1).count();
        // The list has one more item than the server's type-1 feedbacks. Row 1 holds the record
        // just sent, together with its reply.
        assertEquals(1 + mine, ((RecyclerView) records.findViewById(R.id.rvRecord)).getAdapter().getItemCount());
        View first = row(records, R.id.rvRecord, 1).itemView;
        assertEquals("想看逆袭人生第二季", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("回复：已收到求片，上架后会第一时间更新", ((TextView) first.findViewById(R.id.tvReply)).getText().toString());

        FeedbackRecordViewModel vm = new FeedbackRecordViewModel(RuntimeEnvironment.getApplication(), RepositoryProvider.provideRepository());
        vm.loadRecords();
        AppHost.run(1000);
        // A refresh after the first load must replace the items rather than add to them, so the
        // count stays at 1 + mine.
        vm.refreshCommand.execute();
        AppHost.run(1000);
        assertEquals(1 + mine, vm.items.size());
        // With the offline repository the load fails and isError is set.
        vm = new FeedbackRecordViewModel(RuntimeEnvironment.getApplication(), offline());
        vm.loadRecords();
        AppHost.run(100);
        assertTrue(vm.isError.get());
    }
}
