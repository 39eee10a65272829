/*
 * Robolectric tests of the two onboarding screens. SelectorSexActivity passes the chosen sex to
 * the age page as an int extra. SelectorAgeActivity takes that extra, lists six ages, and on
 * submit records the choice in AppPrefs and the ContentServer profile before opening MainActivity.
 * Tests click views, advance time with AppHost.run and read the started intent through
 * AppHost.started.
 */
package com.ys.resemble.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Kept so that a test can read the profile the age page sent.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    @Test
    public void eachSexOpensTheAgePageWithIt() {
        SelectorSexActivity sex = AppHost.start(SelectorSexActivity.class, new Intent());
        sex.findViewById(R.id.tvBoy).performClick();
        // The boy button sends 1 and the girl button 2. Because getIntExtra falls back to 0, a
        // missing extra would fail both asserts.
        assertEquals(1, AppHost.started(sex).getIntExtra("sex", 0));
        sex.findViewById(R.id.tvGirl).performClick();
        assertEquals(2, AppHost.started(sex).getIntExtra("sex", 0));
    }

    /**
     * Opens the age page with the given sex extra and runs 100 ms before a test reads its list.
     */
    private SelectorAgeActivity agePage(int sex) {
        SelectorAgeActivity age = AppHost.start(SelectorAgeActivity.class, new Intent().putExtra("sex", sex));
        AppHost.run(100);
        return age;
    }

    private static RecyclerView rv(SelectorAgeActivity page) {
        return page.findViewById(R.id.rvAge);
    }

    @Test
    public void chosenAgeIsSavedThenMainOpens() {
        SelectorAgeActivity age = agePage(2);
        // A sex of 2 shows the girl drawable on the age page.
        assertEquals(R.drawable.ic_sex_girl, shadowOf(((android.widget.ImageView) age.findViewById(R.id.ivSex)).getDrawable()).getCreatedFromResId());
        assertEquals(6, rv(age).getAdapter().getItemCount());
        // Row 2 of the six ages is the one the server later records as the birthday "24-30".
        rv(age).findViewHolderForAdapterPosition(2).itemView.performClick();
        age.findViewById(R.id.tvSubmit).performClick();
        AppHost.run(1000);
        assertEquals(MainActivity.class.getName(), AppHost.started(age).getComponent().getClassName());
        assertEquals(1, AppPrefs.getSexSelectedFlag());
        // The profile stores sex 0 and the label of the picked row as the birthday.
        assertEquals(0, server.profile().get("sex").getAsInt());
        assertEquals("24-30", server.profile().get("birthday").getAsString());
    }

    @Test
    public void submitNeedsAnAgeAndASex() {
        SelectorAgeActivity age = agePage(1);
        age.findViewById(R.id.tvSubmit).performClick();
        AppHost.run(100);
        assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
        // Sex 0 counts as no sex chosen. Even with an age picked, submit is refused with the
        // second toast.
        SelectorAgeActivity noSex = agePage(0);
        rv(noSex).findViewHolderForAdapterPosition(0).itemView.performClick();
        noSex.findViewById(R.id.tvSubmit).performClick();
        AppHost.run(100);
        assertEquals("请返回先选择你感兴趣内容", ShadowToast.getTextOfLatestToast());
        // Neither refused submit starts a screen.
        assertNull(AppHost.started(age));
        assertNull(AppHost.started(noSex));
    }

    @Test
    public void skipOpensMainWithoutSaving() {
        SelectorAgeActivity age = agePage(1);
        // Skip opens MainActivity with no AppHost.run, finishes the page, and still sets the
        // sex-selected flag to 1 although no age was submitted.
        age.findViewById(R.id.tvSkip).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.started(age).getComponent().getClassName());
        assertTrue(age.isFinishing());
        assertEquals(1, AppPrefs.getSexSelectedFlag());
    }
}
