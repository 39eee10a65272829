package com.ys.resemble.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Plain HTTP requests whose answer comes back on OkHttp's thread. */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void onFailure(IOException e);

        void onResponse(Response response) throws IOException;
    }

    public static void get(String url, HttpCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
