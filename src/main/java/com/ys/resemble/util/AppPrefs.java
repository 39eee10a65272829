package com.ys.resemble.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ys.resemble.app.AppApplication;

/** The app's stored settings and counters, one key per value. */
public class AppPrefs {
    private static SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    private static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getLaunchCount() {
        return getInt("launch_count");
    }

    public static void setLaunchCount(int count) {
        putInt("launch_count", count);
    }

    /** 1 shows the full-screen splash ad (position 11) before position 1. */
    public static int getAdPositionMode() {
        return getInt("ad_position_mode");
    }

    public static long getLastLaunchTime() {
        return getLong("last_launch_time");
    }

    public static void setLastLaunchTime(long time) {
        putLong("last_launch_time", time);
    }

    public static void setSessionFlag(int flag) {
        putInt("session_flag", flag);
    }

    public static String getSavedDate() {
        return getString("saved_date");
    }

    public static void setSavedDate(String date) {
        putString("saved_date", date);
    }

    public static String getLastCheckDate() {
        return getString("last_check_date");
    }

    public static String getSavedVersionDate() {
        return getString("saved_version_date");
    }

    public static void setDayFlag(int flag) {
        putInt("day_flag", flag);
    }

    public static void setNoticeCount(int count) {
        putInt("notice_count", count);
    }

    public static void setLoginCount(int count) {
        putInt("login_count", count);
    }

    public static void setRetryCount(int count) {
        putInt("retry_count", count);
    }

    public static void setOpenCount(int count) {
        putInt("open_count", count);
    }

    public static void setStayCount(int count) {
        putInt("stay_count", count);
    }

    public static void setPlayCount(int count) {
        putInt("play_count", count);
    }

    public static void setStartTimeMillis(long time) {
        putLong("start_time_millis", time);
    }

    /** 1 once the user has finished the sex and age pages. */
    public static int getSexSelectedFlag() {
        return getInt("onboarding_done");
    }

    public static void setOnboardingDone(int done) {
        putInt("onboarding_done", done);
    }

    /** The signed-in user's id (0 when nobody is signed in), name and avatar. */
    public static int getUserId() {
        return getInt("user_id");
    }

    public static void saveUserId(int id) {
        putInt("user_id", id);
    }

    public static String getNickname() {
        return getString("nickname");
    }

    public static void setNickname(String nickname) {
        putString("nickname", nickname);
    }

    public static String getHeadImg() {
        return getString("head_img");
    }

    /** The value that content reports carry as their last field. */
    public static String getReportParam() {
        return getString("report_param");
    }

    public static void setHeadImg(String url) {
        putString("head_img", url);
    }

    /** The signed-in account's name. */
    public static void saveAccount(String account) {
        putString("account", account);
    }

    /** The token the server gave the signed-in user; every call carries it. */
    public static String getToken() {
        return getString("token");
    }

    public static void saveToken(String token) {
        putString("token", token);
    }

    /** How the user signed in: 1 with an account and password, 0 when signed out. */
    public static void setLoginType(int type) {
        putInt("login_type", type);
    }

    /** The password kept while signing in; "" once the sign-in is done. */
    public static void clearTempPassword(String password) {
        putString("temp_password", password);
    }

    /** Failed download requests so far. */
    public static int getDownloadFailCount() {
        return getInt("download_fail_count");
    }

    public static void setDownloadFailCount(int count) {
        putInt("download_fail_count", count);
    }

    /** 1 when downloads go through the proxy's failure-flagging mode. */
    public static int getDownloadMode() {
        return getInt("download_mode");
    }

    /** 1 once a download succeeded after a failure in download mode 1. */
    public static int getFailFlag() {
        return getInt("fail_flag");
    }

    public static void setFailFlag(int flag) {
        putInt("fail_flag", flag);
    }

    /** The player's peer-to-peer settings, as the server sent them. */
    public static void setP2pConfig(String config) {
        putString("p2p_config", config);
    }

    /** How often the player may reload a source. */
    public static int getReloadCount() {
        return getInt("reload_count");
    }

    /** 1 after a shared video could not be opened. */
    public static void saveFlag(int flag) {
        putInt("flag", flag);
    }

    /** Seconds after which the player asks for a fresh play URL. */
    public static int getUrlRefreshInterval() {
        return prefs().getInt("url_refresh_interval", 600);
    }

    /** How often the player may ask for a new URL after a refused one, as the server sets it. */
    public static void setReloadCount(int count) {
        putInt("reload_count", count);
    }

    /** The feedback type tags, comma-separated; their order is the one the feedback "flag" picks. */
    public static String getFeedbackTypes() {
        return prefs().getString("feedback_types", "播放问题,求片找片,意见建议,账号问题");
    }

    /** The address of the app's latest version ("" until the server sends one). */
    public static String getDownloadUrl() {
        return getString("download_url");
    }

    public static String getShareQrCodeUrl() {
        return getString("share_qrcode_url");
    }

    public static void setSharePicUrl(String url) {
        putString("share_pic_url", url);
    }

    /** When the rank lists were last fetched, in ms as text ("" before the first time). */
    public static String getLastSyncTime() {
        return getString("last_sync_time");
    }

    public static void setLastSyncTime(String time) {
        putString("last_sync_time", time);
    }

    public static void setVip(boolean vip) {
        prefs().edit().putBoolean("vip", vip).apply();
    }

    /** 1 once the profile is filled in; then sex ("1" male, "2" female) and birthday are kept. */
    public static void setIsUpdate(int isUpdate) {
        putInt("is_update", isUpdate);
    }

    public static void setSex(String sex) {
        putString("sex", sex);
    }

    public static void setBirthday(String birthday) {
        putString("birthday", birthday);
    }

    /** 1 once the short-video home has asked for location and phone state. */
    public static int getPermissionAskedFlag() {
        return getInt("permission_asked");
    }

    public static void setPermissionAskedFlag(int flag) {
        putInt("permission_asked", flag);
    }
}
