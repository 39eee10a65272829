package com.ys.resemble.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Plain GET requests outside the content server (parse services, the on-device proxy). */
public class HttpUtil {
    public static OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void onFailure(IOException e);

        void onResponse(Response response) throws IOException;
    }

    /** GET url; the answer reaches callback on the client's thread. The request is tagged with its url. */
    public static void get(String url, HttpCallback callback) {
        send(url, url, callback);
    }

    /** As get, tagged "requestV" so that a newer play-address request can cancel it while queued. */
    public static void getTagged(String url, HttpCallback callback) {
        send(url, "requestV", callback);
    }

    private static void send(String url, Object tag, HttpCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(new IOException(e.getMessage(), e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    callback.onResponse(r);
                }
            }
        });
    }
}
