package com.peldenia.counsel.api;

import com.peldenia.counsel.commons.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit client of the backend, built on Config's base address and built again when
 * that setting changes.
 */
public class ApiProvides {
    private static LeleyApi leleyApi;
    private static String baseUrl;

    public static synchronized LeleyApi getLeleyApi() {
        String url = Config.getBaseUrl();
        if (leleyApi == null || !url.equals(baseUrl)) {
            leleyApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(LeleyApi.class);
            baseUrl = url;
        }
        return leleyApi;
    }
}
