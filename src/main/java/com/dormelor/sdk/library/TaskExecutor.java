package com.dormelor.sdk.library;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The background threads the SDK's requests run on. */
public class TaskExecutor<T> {
    public static TaskExecutor<?> instance;

    public final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ad-report");
        thread.setDaemon(true);
        return thread;
    });
}
