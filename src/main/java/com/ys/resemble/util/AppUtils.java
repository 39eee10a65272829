package com.ys.resemble.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.provider.Settings;

import com.ys.resemble.app.AppApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/** Checks on the device the app runs on, and request helpers. */
public class AppUtils {
    private static final Random RANDOM = new Random();
    private static long lastClickTime;

    /** True when traffic goes through an HTTP proxy. */
    public static boolean isBlocked(Context context) {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    /** True when the device runs in a test harness. */
    public static boolean isTestMode() {
        return ActivityManager.isRunningInTestHarness();
    }

    /** True when the device is driven by the monkey tool. */
    public static boolean isDisabledFlag() {
        return ActivityManager.isUserAMonkey();
    }

    /** A number from 0 to 9. */
    public static int randomIndex() {
        return RANDOM.nextInt(10);
    }

    /** The device's id, the same on every run. */
    public static String getFixedKey() {
        String id = Settings.Secure.getString(AppApplication.getInstance().getContentResolver(),
            Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True when the previous tap was less than a second ago (the tap is then dropped). */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubled = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < 1000;
        lastClickTime = now;
        return doubled;
    }

    /** SHA-1 of the app's signing certificate, as upper-case hex pairs joined by ':' ("" when unsigned). */
    @SuppressWarnings("deprecation")
    public static String getSha1Signature() {
        try {
            Signature[] signatures = AppApplication.getInstance().getPackageManager()
                .getPackageInfo(AppApplication.getInstance().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The on-device proxy's address for a source; the source's ck value is appended to it. */
    public static String buildResourceUrl(String url) {
        try {
            return "http://127.0.0.1:" + AppApplication.serverPort + "/resource.m3u8?src="
                + URLEncoder.encode(url == null ? "" : url, "UTF-8") + "&ck=";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The proxy address of a source with its ck, asked once ahead so the proxy starts on it. */
    public static String buildProbeUrl(String url, String ck) {
        return buildResourceUrl(url) + ck;
    }
}
