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
}
