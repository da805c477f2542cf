/*
 * Builds Retrofit clients on first use and caches them in static fields, all sharing one
 * OkHttpClient with 60-second connect and read timeouts. createAdService and createService both
 * resolve against adBaseUrl through separate cached instances, while createConsentService uses
 * consentBaseUrl. Each base URL is read only when its Retrofit is first built.
 */
package com.lorsaria.softwaresystemupdate.datalayers.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {


    /**
     * Base addresses of the ad server and the consent server; a run may point them elsewhere
     * before the first call.
     */
    public static String adBaseUrl = "http://ads.example/";
    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so any replacement must keep
     * the trailing slash.
     */
    public static String consentBaseUrl = "http://consent.example:8081/";

    private static OkHttpClient okHttpClient;
    private static Retrofit adRetrofit, retrofit, consentRetrofit;


    // Log messages are discarded.
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {

        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);


    /**
     * Creates the shared client once. Every Retrofit built here reuses it, so they share its
     * connection pool and the body-level logging interceptor.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();

        }

        return okHttpClient;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit == null) {
            adRetrofit = new Retrofit.Builder()
                    .baseUrl(adBaseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(adBaseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    /**
     * Unlike the other factories this is an instance method, so callers need a RetrofitProvider
     * object, though it still returns services from the shared static instance.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    private static Retrofit getRetrofitForConsent() {
        if (consentRetrofit == null) {
            consentRetrofit = new Retrofit.Builder()
                    .baseUrl(consentBaseUrl)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return consentRetrofit;
    }

}
