/*
 * Robolectric tests for the profile editor (EditMineActivity) and the preset-avatar picker
 * (UpdateHeadActivity). setUp registers a fresh account through the repository, stores its user id
 * and token in AppPrefs, opens the editor and waits until the nickname field shows that account.
 * typeAndSave fills one field, presses save and returns after the next toast. The tests then check
 * the server's stored record, read with server.mine.account, against what was chosen on screen.
 */
package com.ys.resemble.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RxBus;
import com.google.gson.JsonObject;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RegisterEntity;
import com.ys.resemble.event.UserInfoEvent;
import com.ys.resemble.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import contentserver.ContentServer;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ContentServer server;
    private AppRepository repository;
    private String account;
    private EditMineActivity edit;

    /** Signs the app in with a new account and opens the profile page. */
    @Before
    public void setUp() {
        server = AppHost.server();
        repository = RepositoryProvider.provideRepository();
        // The nanoTime suffix gives every test its own account name, so registration starts fresh
        // even on a shared server.
        account = "p" + System.nanoTime();
        RegisterEntity user = repository.getRegieterUserAndAutoLogin(Map.of("account", account, "password", "abc123"))
            .blockingGet().getResult();
        // The id and token are stored before the editor opens, and setUp then waits for this
        // account's name in the nickname field before a test runs.
        AppPrefs.saveUserId(user.getUser_id());
        AppPrefs.saveToken(user.getToken());
        edit = AppHost.start(EditMineActivity.class, new Intent());
        AppHost.until(() -> ((EditText) edit.findViewById(R.id.etNickname)).getText().toString().equals(account));
    }

    /**
     * Records the toast count before saving and waits for it to grow, so it returns after any
     * toast, success or validation error alike; callers read the latest toast to tell which.
     */
    private void typeAndSave(int field, String text) {
        ((EditText) edit.findViewById(field)).setText(text);
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.tvRight).performClick();
        AppHost.until(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void editSavesSexPhotoAndNicknameAfterThePhoneCheck() throws Exception {
        edit.findViewById(R.id.tvSex).performClick();
        // Choosing item 0 of the sex dialog is later stored on the server as sex 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The avatar popup's second child starts a picker for a result; the result's "data" extra
        // carries the file path the page uploads before it shows the upload toast.
        edit.findViewById(R.id.ivHead).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
            .getChildAt(1).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo.getPath()));
        AppHost.until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // A five-digit phone number is rejected with a format toast, so nothing is saved yet.
        typeAndSave(R.id.etPhone, "12345");
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etPhone)).setText("13812345678");
        // Subscribed before the valid save so that the single UserInfoEvent it posts is caught.
        TestObserver<UserInfoEvent> saved = RxBus.getDefault().toObservable(UserInfoEvent.class).test();
        typeAndSave(R.id.etNickname, "新昵称");
        JsonObject stored = server.mine.account(account);
        assertEquals("新昵称", stored.get("nickname").getAsString());
        assertEquals(1, stored.get("sex").getAsInt());
        // The uploaded head image is stored as a URL under the server's files path and mirrored
        // into AppPrefs.
        assertTrue(stored.get("head_img").getAsString().startsWith(server.url() + "files/"));
        assertEquals(stored.get("head_img").getAsString(), AppPrefs.getHeadImg());
        saved.assertValueCount(1);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void presetAvatarIsPickedAndSaved() {
        edit.findViewById(R.id.tvPresetHead).performClick();
        UpdateHeadActivity heads = (UpdateHeadActivity) AppHost.follow(edit);
        RecyclerView list = heads.findViewById(R.id.rvHead);
        AppHost.until(() -> list.getAdapter().getItemCount() > 0);
        // The picker lists 3 preset images; the one at index 2 is chosen, and saving finishes the
        // picker.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        heads.findViewById(R.id.tvSave).performClick();
        assertTrue(heads.isFinishing());
        ((EditText) edit.findViewById(R.id.etPhone)).setText("14712345678");
        // A valid phone is entered first because an invalid one blocks the save; an empty intro is
        // still accepted.
        typeAndSave(R.id.etIntro, "");
        assertEquals(repository.getHeadImageInfo().blockingGet().getResult().get(2),
            server.mine.account(account).get("head_img").getAsString());

        // Built over the refusing repository from FeedbackTest, so the load fails and must end
        // with the empty state shown.
        UpdateHeadViewModel refused = new UpdateHeadViewModel(RuntimeEnvironment.getApplication(), FeedbackTest.refusing());
        refused.loadHeadImages("");
        AppHost.until(() -> refused.showEmpty.get());
        assertTrue(refused.showEmpty.get());
    }
}
