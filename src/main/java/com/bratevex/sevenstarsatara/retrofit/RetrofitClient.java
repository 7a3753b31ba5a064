package com.bratevex.sevenstarsatara.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL, with the Gson converter and callbacks delivered on the main thread.
 * The JVM system property "stars.api.url", when set, replaces every base URL the screens name
 * (for a server on this machine); without it their own URLs stand.
 */
public class RetrofitClient {
    public static final String API_URL_PROPERTY = "stars.api.url";

    private static final Map<String, Retrofit> clients = new HashMap<>();

    public static synchronized Retrofit getClient(String baseUrl) {
        String url = System.getProperty(API_URL_PROPERTY, baseUrl);
        Retrofit retrofit = clients.get(url);
        if (retrofit == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
            clients.put(url, retrofit);
        }
        return retrofit;
    }
}
