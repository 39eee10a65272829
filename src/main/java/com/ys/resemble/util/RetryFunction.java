package com.ys.resemble.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

/** For retryWhen: retries a failed request up to three times, a second apart, then fails. */
public class RetryFunction implements Function<Flowable<Throwable>, Publisher<?>> {
    private static final int MAX_RETRIES = 3;

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.zipWith(Flowable.range(1, MAX_RETRIES + 1), (error, attempt) -> {
            if (attempt > MAX_RETRIES) {
                throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
            }
            return attempt;
        }).flatMap(attempt -> Flowable.timer(1, TimeUnit.SECONDS));
    }
}
