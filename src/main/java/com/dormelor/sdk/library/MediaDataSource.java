/*
 * Supplies the player's data source factory: reads go over the network through
 * DefaultDataSourceFactory, and when a cache was given that factory is wrapped so data is served
 * from and written into the cache.
 */
package com.dormelor.sdk.library;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

/** The data source of a yjPlay media source: plain network reads, through cache when one is given. */
public class MediaDataSource implements DataSourceListener {
    private final Context context;
    private final Cache cache;

    public MediaDataSource(Context context, Cache cache) {
        this.context = context;
        this.cache = cache;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        DataSource.Factory network = new DefaultDataSourceFactory(context, "resemble");
        // A null cache means no caching at all; "resemble" is the user agent the network reads
        // send.
        return cache == null ? network : new CacheDataSourceFactory(cache, network);
    }
}
