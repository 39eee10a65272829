package com.dormelor.sdk.library;

import android.util.Log;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The two steps every repository call is composed with. */
public class RxUtils {
    /** Runs the request on the io scheduler and delivers on the main thread. */
    public static <T> SingleSource<T> schedulersTransformer(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Logs a failed request before its error reaches the subscriber. */
    public static <T> SingleSource<T> exceptionTransformer(Single<T> upstream) {
        return upstream.doOnError(e -> Log.w("RxUtils", "request failed", e));
    }
}
