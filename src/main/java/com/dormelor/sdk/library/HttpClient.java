/*
 * Sends form posts on the one shared OkHttp client without blocking the caller: each map entry
 * becomes a form field, and OkHttp's callback thread later gives the callback the status and body
 * text, or -1 with the error message. The task id passed here is always empty, and a null callback
 * just drops the answer.
 */
package com.dormelor.sdk.library;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The SDK's HTTP calls: form posts answered in the background. */
public final class HttpClient {
    /**
     * GetRequestTask uses this same instance, so both share one connection pool and dispatcher.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResult("", -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the response is closed, because a closed body can no
                // longer be read; the status code stays available afterwards.
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                if (callback != null) {
                    callback.onResult("", response.code(), text);
                }
            }
        });
    }
}
