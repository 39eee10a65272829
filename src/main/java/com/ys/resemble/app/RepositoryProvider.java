package com.ys.resemble.app;

import com.ys.resemble.data.AppRepository;
import com.ys.resemble.util.AppPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the content-server client once. The server's address is the setting
 * "resemble.server.url" (a system property), on this machine by default. Each call carries the
 * signed-in user's token in the "token" header.
 */
public class RepositoryProvider {
    public static final String SERVER_URL_SETTING = "resemble.server.url";
    private static AppRepository repository;

    public static synchronized AppRepository provideRepository() {
        if (repository == null) {
            repository = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_SETTING, "http://localhost:8080/"))
                .client(new OkHttpClient.Builder().addInterceptor(RepositoryProvider::withToken).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppRepository.class);
        }
        return repository;
    }

    private static Response withToken(Interceptor.Chain chain) throws IOException {
        String token = AppPrefs.getToken();
        return chain.proceed(token.isEmpty() ? chain.request() : chain.request().newBuilder().header("token", token).build());
    }
}
