package com.dormelor.sdk.library;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/** The one video cache of the app: a cache folder may belong to one SimpleCache only. */
public final class SimpleCacheProvider {
    private static SimpleCache cache;

    public static synchronized SimpleCache getCache(Context context) {
        if (cache == null) {
            cache = new SimpleCache(new File(context.getCacheDir(), "ad_video"),
                new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024));
        }
        return cache;
    }
}
