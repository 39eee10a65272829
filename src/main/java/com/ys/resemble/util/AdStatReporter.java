package com.ys.resemble.util;

import com.ys.resemble.app.RepositoryProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/** Reports ad events to the server, with the invite code read at launch. */
public class AdStatReporter {
    private static boolean reportEnabled = true;
    private static String inviteCode = "";
    private static boolean login;
    private static boolean vip;

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static void setInviteCode(String code) {
        inviteCode = code;
    }

    /**
     * event: 1 error, 2 exposure, 3 click, 4 loaded, 5 close; scene is the ad position.
     */
    public static void report(int event, int adType, int adSourceId, int scene, int adId, int status, int extra1,
                              int extra2) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("ad_type", adType);
        params.put("ad_source_id", adSourceId);
        params.put("scene", scene);
        params.put("ad_id", adId);
        params.put("status", status);
        params.put("extra1", extra1);
        params.put("extra2", extra2);
        send(params);
    }

    /** Sets the user's state (signed in, VIP) that the next report() tells. */
    public static void report(boolean isLogin, boolean isVip) {
        login = isLogin;
        vip = isVip;
    }

    /** Reports that the user's state (login, VIP) changed. */
    public static void report() {
        Map<String, Object> params = new HashMap<>();
        params.put("event", 0);
        params.put("login", login);
        params.put("vip", vip);
        send(params);
    }

    /** A content event, e.g. code "50000" for a video opened from a home module (type 2). */
    public static void report(String code, int type, int moduleId, int channelId, int vodId, String param) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("type", type);
        params.put("module_id", moduleId);
        params.put("channel_id", channelId);
        params.put("vod_id", vodId);
        params.put("param", param);
        send(params);
    }

    /** A commentary clip tapped through to its video (type 1): the video and the clip. */
    public static void report(int type, int vodId, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("vod_id", vodId);
        params.put("small_video_id", id);
        send(params);
    }

    private static void send(Map<String, Object> params) {
        params.put("invite_code", inviteCode);
        RepositoryProvider.provideRepository().reportAdStat(params)
            .subscribeOn(Schedulers.io())
            .subscribe(response -> { }, error -> { });
    }

    /**
     * A play-address parse: code 4 when the parse service gave an address, 3 when it did not;
     * with the source, the service, what it answered and the episode.
     */
    public static void report(int code, String srcUrl, String jxUrl, String body, int vodId, int collectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("src_url", srcUrl);
        params.put("jx_url", jxUrl);
        params.put("body", body);
        params.put("vod_id", vodId);
        params.put("collection_id", collectionId);
        RepositoryProvider.provideRepository().reportParseResult(params)
            .subscribeOn(Schedulers.io())
            .subscribe(response -> { }, error -> { });
    }
}
