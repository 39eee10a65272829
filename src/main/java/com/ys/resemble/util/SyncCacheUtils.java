package com.ys.resemble.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.resemble.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/** Lists kept between runs as JSON, under a cache key. */
public class SyncCacheUtils {
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences("sync_cache", Context.MODE_PRIVATE);
    }

    public static void saveList(String key, List<?> list) {
        prefs().edit().putString(key, GSON.toJson(list)).apply();
    }

    /** The list saved under key, or an empty list. */
    public static <T> List<T> loadList(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** How long lists fetched at the last sync time are kept before they are fetched again. */
    private static final long SYNC_TTL = 24 * 60 * 60 * 1000L;
    /** Whether the rank titles came from the server in this run; then the rank lists refresh too. */
    private static boolean synced;

    public static void setSynced(boolean value) {
        synced = value;
    }

    public static boolean shouldRefresh() {
        return synced;
    }

    /** Records now as the last sync time. */
    public static void markSyncTime() {
        AppPrefs.setLastSyncTime(String.valueOf(System.currentTimeMillis()));
    }

    /** True when the sync time (ms as text) is not a time or lies more than a day back. */
    public static boolean isExpired(String syncTime) {
        try {
            return System.currentTimeMillis() - Long.parseLong(syncTime) > SYNC_TTL;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
