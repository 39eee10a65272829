package com.ys.resemble.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;

import me.goldze.mvvmhabit.utils.ToastUtils;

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

    /** The on-device proxy's address for playing url; the source's ck value is appended to it. */
    public static String buildResourceUrl(String url) {
        return "http://127.0.0.1:" + AppApplication.serverPort + "/resource.m3u8?src=" + UrlCodec.encode(url) + "&ck=";
    }

    /** The on-device proxy's address for playing url with no key, as short clips play. */
    public static String buildPlainM3u8Url(String url) {
        return "http://127.0.0.1:" + AppApplication.serverPort + "/resource.m3u8?src=" + UrlCodec.encode(url);
    }

    /** The on-device proxy's address that hands it url with its key ck. */
    public static String buildControlUrl(String url, String ck) {
        return "http://127.0.0.1:" + AppApplication.serverPort + "/control?msg=update_url&src=" + UrlCodec.encode(url) + "&ck=" + ck;
    }

    /** Opens the launch screen as a new task, closing the app's screens. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** True when text is made of letters and digits only. */
    public static boolean isAlphanumeric(String text) {
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /** True when called again within 500 ms of the last call. */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean twice = lastClickTime > 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return twice;
    }

    /** SHA-1 of the app's signing certificate in hex, or "" when it has none. */
    public static String getSha1Signature() {
        Context context = AppApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The proxy address of a source with its ck, asked once ahead so the proxy starts on it. */
    public static String buildProbeUrl(String url, String ck) {
        return buildResourceUrl(url) + ck;
    }

    /** A score such as "9.4" with its whole part drawn larger. */
    public static SpannableString formatScore(String score) {
        SpannableString text = new SpannableString(score);
        int dot = score.indexOf('.');
        text.setSpan(new RelativeSizeSpan(1.4f), 0, dot < 0 ? score.length() : dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** text with each place that holds keyword drawn in the accent colour. */
    public static SpannableString highlightKeyword(String text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (keyword != null && !keyword.isEmpty()) {
            for (int i = span.toString().indexOf(keyword); i >= 0; i = span.toString().indexOf(keyword, i + keyword.length())) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppApplication.getInstance(), R.color.colorPrimary)),
                    i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** Puts text on the system clipboard and says so. */
    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) AppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShort("复制成功");
    }
}
