/*
 * Checks under Robolectric that abndroidx.disableFirstRun turns a boolean preference from its
 * default of true to false, reading the same preferences file and key before and after the call.
 */
package com.Ixdevia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Test
    public void disableFirstRunClearsTheFlagModsReads() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // A fresh app has no stored value yet, so the default true comes back.
        assertTrue(prefs.getBoolean("", true));
        abndroidx.disableFirstRun(context);
        assertFalse(prefs.getBoolean("", true));
    }
}
