/*
 * Lazily built singleton that owns the one ApiService used by ApiRequester. The constructor sets
 * up a shared OkHttp builder with a header interceptor, 20-second timeouts, a body-level logger
 * whose output is dropped, and a Stetho network interceptor. It then binds Retrofit to API_HOST
 * with Gson parsing and RxJava 2 call adapters.
 */
package com.obneno.upai.api;

import android.support.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Read once when the class loads; the upai.api.host system property overrides the default base
     * URL. Retrofit needs that URL to end with a slash so the relative paths in ApiService
     * resolve.
     */
    public static final String API_HOST = System.getProperty("upai.api.host", "http://app.shop.example/app-manage/");
    private ApiService service;
    private static volatile RetrofitClient instance = null;
    /**
     * Static, so the interceptors added in the constructor stay on it; getInstance runs the
     * constructor only once.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    private RetrofitClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                // 不输出日志
            }
        });
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Every request passes through here and is rebuilt with Accept and Content-Type
                // headers added, keeping its method and body.
                return chain.proceed(withJsonHeaders(chain.request()).build());
            }
        };
        clientBuilder.interceptors().add(interceptor);
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(logInterceptor);
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
        service = retrofit.create(ApiService.class);
    }

    private static Request.Builder withJsonHeaders(Request request) {
        return request.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .method(request.method(), request.body());
    }

    public ApiService getService() {
        return service;
    }

    /**
     * The inner null check runs under the class lock, so two callers racing on the first call
     * cannot build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }
}
