package com.ys.resemble.util;

import android.content.Context;

import com.google.gson.Gson;
import com.ys.resemble.entity.AdInfoEntry;

/** Keeps the last ad configuration the server sent. */
public class AdInfoCache {
    public static void save(Context context, AdInfoEntry entry) {
        context.getSharedPreferences("ad_info", Context.MODE_PRIVATE).edit()
            .putString("ad_info", new Gson().toJson(entry)).apply();
    }
}
