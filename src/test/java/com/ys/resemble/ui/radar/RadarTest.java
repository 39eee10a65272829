/*
 * Checks the radar tab's scan switch with and without the fine-location permission. With the
 * permission, a tap sets the scanning text, starts an animation on the radar image and shows the
 * open switch drawable. A second tap or 3 seconds of simulated time restore the idle text, clear
 * the animation and show the closed drawable. Without it, the label stays idle and a dialog's
 * positive button starts the app-details settings screen for this package.
 */
package com.ys.resemble.ui.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ys.resemble.AppHost;
import com.ys.resemble.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The radar tab: the scan with the location permission, the way to the settings without it. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    /**
     * Assigned by each test before tapSwitch reads it.
     */
    private Activity main;

    @Before
    public void setUp() {
        AppHost.server();
    }

    /**
     * Clicks the switch, advances simulated time by ms and returns the scan label, so each call
     * shows the state the tap left.
     */
    private String tapSwitch(long ms) {
        main.findViewById(R.id.switchImage).performClick();
        AppHost.run(ms);
        return ((TextView) main.findViewById(R.id.tvScan)).getText().toString();
    }

    @Test
    public void withLocationTheSwitchScansForThreeSecondsOrUntilTappedAgain() {
        // Granted before the main activity starts, so the tap takes the scanning path rather than
        // the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = AppHost.mainOn("雷达");
        View radar = main.findViewById(R.id.radarImage);
        assertEquals("正在扫描附近的资源...", tapSwitch(100));
        assertNotNull(radar.getAnimation());
        assertEquals(R.drawable.ic_switch_open, shadowOf(((ImageView) main.findViewById(R.id.switchImage)).getDrawable()).getCreatedFromResId());
        // A second tap 100 ms later stops the scan early and removes the radar animation.
        assertEquals("点击扫描", tapSwitch(100));
        assertNull(radar.getAnimation());
        assertEquals("正在扫描附近的资源...", tapSwitch(100));
        // Together with the 100 ms in tapSwitch this is 3100 ms after the tap, past the 3-second
        // limit, so the scan has ended by itself.
        AppHost.run(3000);
        assertEquals("点击扫描", ((TextView) main.findViewById(R.id.tvScan)).getText().toString());
        assertNull(radar.getAnimation());
        assertEquals(R.drawable.ic_switch_close, shadowOf(((ImageView) main.findViewById(R.id.switchImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutLocationTheSwitchOffersTheSettingsInstead() {
        main = AppHost.mainOn("雷达");
        // With no location permission the label keeps its idle text.
        assertEquals("点击扫描", tapSwitch(100));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未开启定位权限,请手动到设置去开启权限", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button both closes the dialog and starts the settings intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertFalse(dialog.isShowing());
        Intent settings = AppHost.started(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's package name, so the settings screen
        // opens on this app.
        assertEquals("package:com.ys.resemble", settings.getDataString());
    }
}
