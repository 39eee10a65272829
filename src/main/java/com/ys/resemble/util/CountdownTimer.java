package com.ys.resemble.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** Runs a callback on the main thread once a delay has passed, unless cancelled first. */
public class CountdownTimer {
    private Disposable disposable;

    /** Starts the countdown, replacing a running one; onDone gets the delay that passed. */
    public void start(long delayMs, Consumer<Long> onDone) {
        cancel();
        disposable = Observable.timer(delayMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map(t -> delayMs)
            .subscribe(onDone);
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
