package com.ys.resemble.app;

import com.ys.resemble.data.AppRepository;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the content-server client once. The server's address is the setting
 * "resemble.server.url" (a system property), on this machine by default.
 */
public class RepositoryProvider {
    public static final String SERVER_URL_SETTING = "resemble.server.url";
    private static AppRepository repository;

    public static synchronized AppRepository provideRepository() {
        if (repository == null) {
            repository = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_SETTING, "http://localhost:8080/"))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppRepository.class);
        }
        return repository;
    }
}
