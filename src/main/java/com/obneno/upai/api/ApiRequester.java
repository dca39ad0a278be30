/*
 * Starts API calls on the shared Retrofit services and ties each one to the caller's lifecycle.
 * When the context is an rx-lifecycle provider such as MainActivity, each stream is disposed at
 * that activity's DESTROY event. Any other context gets a pass-through transformer, and the
 * request runs to its end. JSON calls run on io threads and deliver on the main thread, while
 * downloads deliver on io so that the body can be written without blocking the UI.
 */
package com.obneno.upai.api;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obneno.upai.bean.ResponseObject;
import com.obneno.upai.bean.UpdateBean;
import com.obneno.upai.download.DownloadRetrofitClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 发起接口请求，并绑定到页面的生命周期
 */

public class ApiRequester {
    private Context context;

    public ApiRequester(Context context) {
        this.context = context;
    }

    public void getCartInfo(String userId,String token,String shopId,ResponseSubscriber<ResponseObject<String>> subscriber){
        subscribe(RetrofitClient.getInstance().getService().getCartInfo(userId,token,shopId),subscriber);
    }
    public void getVersion(String classify,String shopId,ResponseSubscriber<ResponseObject<List<UpdateBean>>> subscriber){
        subscribe(RetrofitClient.getInstance().getService().getVersion(classify,shopId),subscriber);
    }
    /**
     * Observed on io, not on the main thread. The response body is streamed, so the observer has
     * to read it off the UI thread.
     */
    public void download(String url, Observer<ResponseBody> observer){
         DownloadRetrofitClient.getInstance().getApiService()
                 .downloadFile(url)
                 .compose(bindUntilDestroy())
                 .subscribeOn(Schedulers.io())
                 .observeOn(Schedulers.io())
                 .subscribe(observer);
    }

    /**
     * Raw types let this one helper serve every response type; the lifecycle binding is applied
     * before the scheduler switches.
     */
    private Observable subscribe(Observable observable, Observer subscriber){
        observable.compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        return observable;
    }
    /**
     * Ends the request when the page is destroyed; without a page lifecycle it runs to its end.
     */
    private <T> ObservableTransformer<T, T> bindUntilDestroy() {
        if (getLifecycleProvider() == null) {
            return new ObservableTransformer<T, T>() {
                @Override
                public ObservableSource<T> apply(Observable<T> upstream) {
                    return upstream;
                }
            };
        }
        return getLifecycleProvider().<T>bindUntilEvent(ActivityEvent.DESTROY);
    }
    private LifecycleProvider getLifecycleProvider(){
        // Only a context that is itself a LifecycleProvider can bind requests; an application or
        // service context yields null here.
        if (context != null && context instanceof LifecycleProvider){
            return (LifecycleProvider) context;
        }else {
            return null;
        }

    }


}
