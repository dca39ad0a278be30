/*
 * Base observer that turns ResponseObject replies into onSuccess or onFailure, and turns stream
 * errors into ApiException through ApiException.from. Subclasses implement only those two
 * callbacks.
 */
package com.obneno.upai.api;

import android.text.TextUtils;

import com.obneno.upai.App;
import com.obneno.upai.activity.LoginActivity;
import com.obneno.upai.bean.BaseMessageEvent;
import com.obneno.upai.bean.ResponseObject;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 对服务器返回的数据的进一步处理(再次封装)
 */
public abstract class ResponseSubscriber<T> implements Observer<T> {

    @Override public void onSubscribe(@NonNull Disposable d) {

    }

    /**
     * 处理服务器的错误信息
     * @param t 服务器返回的数据
     */
    @Override
    public void onNext(@NonNull T t) {
        // Error "0000" goes to onSuccess, and any other code goes to onFailure with the server's
        // information text. On "0005" the saved user is cleared, MainActivity is told to finish
        // and login opens from the application context, and then onFailure still runs. Values that
        // are not a ResponseObject reach neither callback.
        if (t instanceof ResponseObject){
            if (TextUtils.equals(((ResponseObject) t).getError(),"0005")){
                App.getInstance().saveUserInfo(null);
                EventBus.getDefault().post(new BaseMessageEvent("0005",""));
                LoginActivity.launch(App.getInstance().getBaseContext());
            }
            if (TextUtils.equals(((ResponseObject) t).getError(),"0000")){
                onSuccess(t);
            }else {
                onFailure(new ApiException(((ResponseObject) t).getInformation(),((ResponseObject) t).getError()));
            }
        }
    }
    @Override public void onError(@NonNull Throwable e) {
        onFailure(ApiException.from(e));
    }

    @Override public void onComplete() {

    }
    public abstract void onFailure(ApiException error);
    public abstract void onSuccess(T t);
}
