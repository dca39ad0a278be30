/*
 * Builds one Retrofit client for downloads. Its OkHttp chain adds JSON headers to every request,
 * sets 20-second timeouts and turns read progress into events. getInstance creates the instance
 * lazily, and the private constructor adds every interceptor to the shared static builder before
 * the ApiService is built from it. Each ProgressInterceptor callback becomes a DownloadProgress
 * posted on the default EventBus under the "download_progress" tag, so a subscriber there can
 * follow a download without a reference to this client.
 */
package com.obneno.upai.download;

import android.support.annotation.NonNull;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.obneno.upai.api.ApiService;
import com.obneno.upai.bean.BaseMessageEvent;

import org.greenrobot.eventbus.EventBus;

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

public class DownloadRetrofitClient {

    /**
     * Static, so the interceptors the constructor adds stay on it; because the constructor is
     * private and reached only through getInstance, they are added once.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    /**
     * volatile, so a thread that reads a non-null INSTANCE also sees the fully built client behind
     * it.
     */
    private static volatile DownloadRetrofitClient INSTANCE;

    private ApiService apiService;

    private DownloadRetrofitClient() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {

            }
        });

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //add header
        clientBuilder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Every request goes on down the chain rebuilt with JSON Accept and Content-Type
                // headers.
                return chain.proceed(addJsonHeaders(chain.request()).build());
            }
        });

        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(loggingInterceptor);

        ProgressInterceptor progressInterceptor = new ProgressInterceptor(new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {

                DownloadProgress downloadProgress = new DownloadProgress();
                downloadProgress.setTotal(total);
                downloadProgress.setCurrent(progress);
                // Multiplying before dividing, in long, keeps the fraction: 2,500,000 of
                // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. With an unknown or zero
                // total the percentage is 0 until done, then 100.
                int progressPercent = total > 0 ? (int) (progress * 100 / total) : done ? 100 : 0;
                downloadProgress.setProgress(progressPercent);

                // Progress leaves this class only through this event, so a receiver must match the
                // "download_progress" key.
                EventBus.getDefault().post(new BaseMessageEvent("download_progress", downloadProgress));

                Log.e("download...", progressPercent + "-------" + total);
            }
        });

        //设置拦截器
        clientBuilder.addInterceptor(progressInterceptor);

        //add stetho network
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());

        // The client is built here from the builder, so every interceptor has to be added before
        // this point; bodies go through Gson and calls come back as RxJava 2 types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10/app-manage/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Keeps the original method and body and returns the builder, so the interceptor makes the
     * final request.
     */
    private static Request.Builder addJsonHeaders(Request originalRequest) {

        return originalRequest.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .method(originalRequest.method(), originalRequest.body());
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Creates the client on the first call and returns that same instance on every later call.
     */
    public static synchronized DownloadRetrofitClient getInstance() {

        if (INSTANCE == null) {
            synchronized (DownloadRetrofitClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadRetrofitClient();
                }
            }
        }

        return INSTANCE;
    }
}
