/*
 * Shares one OkHttpClient and one Gson across every Retrofit service it creates, so all services
 * use the same connection pool and JSON mapping.
 */
package com.sydato.rest.rest;

import com.google.gson.Gson;
import com.sydato.rest.Settings;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client, Gson and Retrofit services, all on the API host of Settings.
 */
public class RetrofitProvider {

    public static final OkHttpClient client = new OkHttpClient();

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Builds a new Retrofit on each call. The slash is appended because Retrofit rejects a base
     * URL that does not end in one, and getAPIHost returns the URL without it.
     */
    public static <T> T newBuilderApi(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(Settings.getAPIHost(null) + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(service);
    }
}
