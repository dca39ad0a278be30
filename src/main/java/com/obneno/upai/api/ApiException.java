package com.obneno.upai.api;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 描述：自定义Error消息
 */
public class ApiException extends IOException {

    private final String errorCode;
    private String message;

    public ApiException(String message, String errorCode) {
        super(new Throwable());
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * 根据异常信息自定义错误码
     *
     * @param throwable 请求过程中出现的异常
     * @return 自定义的异常
     */
    public static ApiException from(Throwable throwable) {
        // we have a network error and we want to handle it gracefully
        if (throwable instanceof HttpException) {
            HttpException network = (HttpException) throwable;
            int code = network.code();
            String message = "网络错误 - " + code;
            return new ApiException(message, "1");
        }
        // we have anyother error and we want to handle it gracefully
        else if (throwable instanceof JsonParseException || throwable instanceof JSONException ||
                throwable instanceof ParseException) {
            return new ApiException("解析错误", "2");
        } else if (throwable instanceof ConnectException) {
            return new ApiException("连接失败", "3");
        } else {
            return new ApiException("应用程序错误" + throwable.getMessage(), "4");
        }
    }
}
