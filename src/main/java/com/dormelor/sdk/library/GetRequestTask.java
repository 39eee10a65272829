/*
 * Runs a blocking GET with the shared OkHttp client and hands the callback its task id with the
 * status and body text, or -1 and the exception's message.
 */
package com.dormelor.sdk.library;

import okhttp3.Request;
import okhttp3.Response;

/** One GET request, run on a TaskExecutor thread; the callback hears its answer. */
public class GetRequestTask implements Runnable {
    private final String url;
    private final HttpCallback callback;
    private final String taskId;

    public GetRequestTask(String url, HttpCallback callback, String taskId) {
        this.url = url;
        this.callback = callback;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        // try-with-resources closes the response even when reading the body throws; a missing body
        // is reported as empty text.
        try (Response response = HttpClient.CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            callback.onResult(taskId, response.code(), response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            callback.onResult(taskId, -1, e.getMessage());
        }
    }
}
