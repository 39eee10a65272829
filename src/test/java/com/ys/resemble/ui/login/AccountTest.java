/*
 * Checks the register and login screens against the AppHost server. A shared helper fills fields,
 * taps a button and waits for either a new toast or the screen finishing. Registration is walked
 * through each validation toast and a taken name before a fresh name succeeds, stores a user id
 * and token, and posts a LoginEvent.
 */
package com.ys.resemble.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.event.LoginEvent;
import com.ys.resemble.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        AppHost.server();
    }

    /** Types the values into the fields, taps submit and returns the toast it led to (if any). */
    private static String submit(Activity page, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) page.findViewById(fields[i])).setText(values[i]);
        }
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(button).performClick();
        // Waiting for either signal covers submits that end by closing the screen. The returned
        // toast may then be an older one, which is why the successful submit's result is ignored.
        AppHost.until(() -> ShadowToast.shownToastCount() > toasts || page.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Order matches the values passed to submit: username, password, confirmation.
     */
    private static final int[] FIELDS = {R.id.etUsername, R.id.etPassword, R.id.etConfirmPassword};

    @Test
    public void registerChecksEachFieldRefusesATakenNameThenSignsIn() {
        RegisterActivity page = AppHost.start(RegisterActivity.class, new Intent());
        // The button starts disabled and is enabled once the fields hold text.
        assertFalse(page.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("用户名至少6位", submit(page, R.id.btnSubmit, FIELDS, "abc", "abc123", "abc123"));
        assertTrue(page.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("密码至少为6位", submit(page, R.id.btnSubmit, FIELDS, "abcdef", "abc", "abc"));
        assertEquals("用户名格式不正确", submit(page, R.id.btnSubmit, FIELDS, "abc_def", "abc123", "abc123"));
        assertEquals("前后密码输入不一致", submit(page, R.id.btnSubmit, FIELDS, "abcdef", "abc123", "abc124"));
        assertEquals("该用户名已被注册", submit(page, R.id.btnSubmit, FIELDS, "station7", "abc123", "abc123"));
        assertEquals(0, AppPrefs.getUserId());
        // Subscribing before the successful submit lets the observer count exactly one LoginEvent
        // from it.
        TestObserver<LoginEvent> login = RxBus.getDefault().toObservable(LoginEvent.class).test();
        // A name built from nanoTime cannot be one the server already holds, unlike station7.
        String name = "u" + System.nanoTime();
        submit(page, R.id.btnSubmit, FIELDS, name, "abc123", "abc123");
        assertTrue(page.isFinishing());
        assertTrue(AppPrefs.getUserId() > 7);
        assertFalse(AppPrefs.getToken().isEmpty());
        login.assertValueCount(1);
    }

    @Test
    public void loginRefusesAWrongPasswordAndLeadsToRegister() {
        LoginActivity page = AppHost.start(LoginActivity.class, new Intent());
        assertEquals("用户名或密码错误",
            submit(page, R.id.tvLogin, new int[]{R.id.etAccount, R.id.etPassword}, "station7", "wrong1"));
        // A refused login leaves the stored user id at 0.
        assertEquals(0, AppPrefs.getUserId());
        page.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), AppHost.started(page).getComponent().getClassName());
    }
}
