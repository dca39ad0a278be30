/*
 * Checks how ResponseSubscriber routes answers and failures to onSuccess or onFailure and with
 * which message. Each failure is a real exception of its kind: an HTTP 502, a Gson parse error, a
 * refused connection and a socket timeout. A second test makes an ApiRequester call against the
 * shop API server that Host starts, using only the application context.
 */
package com.obneno.upai;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obneno.upai.api.ApiException;
import com.obneno.upai.api.ApiRequester;
import com.obneno.upai.api.ResponseSubscriber;
import com.obneno.upai.bean.ResponseObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiErrorsTest extends Host {

    /**
     * What the subscriber passed on: "ok" for onSuccess, else the ApiException's message.
     */
    private static String outcome(Object answer, Throwable error) {
        // An array so that the anonymous subscriber can write into a local.
        final String[] got = new String[1];
        ResponseSubscriber<Object> subscriber = new ResponseSubscriber<Object>() {
            @Override
            public void onFailure(ApiException e) {
                got[0] = e.getMessage();
            }

            @Override
            public void onSuccess(Object o) {
                got[0] = "ok";
            }
        };
        // Calls the subscriber directly, with no observable in between, so the outcome is set when
        // this returns.
        if (error == null) {
            subscriber.onNext(answer);
        } else {
            subscriber.onError(error);
        }
        return got[0];
    }

    @Test
    public void answersAndFailuresReachSuccessOrFailureWithTheirMessages() throws Exception {
        Gson gson = new Gson();
        // Error "0000" reaches onSuccess; any other code fails with its information text as the
        // message.
        assertEquals("ok", outcome(gson.fromJson("{\"error\":\"0000\",\"datas\":\"3\"}", ResponseObject.class), null));
        assertEquals("库存不足", outcome(gson.fromJson("{\"error\":\"0003\",\"information\":\"库存不足\"}", ResponseObject.class), null));

        // An empty HTML body, so the expected message comes only from the status code.
        HttpException http = new HttpException(Response.error(502, ResponseBody.create(MediaType.parse("text/html"), "")));
        assertEquals("网络错误 - 502", outcome(null, http));
        Throwable parse = null;
        try {
            // An array where a string is expected makes Gson throw, which gives a genuine parse
            // exception.
            gson.fromJson("{\"error\":[\"0000\"]}", ResponseObject.class);
        } catch (JsonParseException e) {
            parse = e;
        }
        assertEquals("解析错误", outcome(null, parse));
        Throwable refused = null;
        // Binding port 0 gets a free port; closing it leaves a port where nobody listens, so the
        // call fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            closed.close();
            new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + closed.getLocalPort()).build()).execute();
        } catch (IOException e) {
            refused = e;
        }
        assertEquals("连接失败", outcome(null, refused));
        // A timeout expects a different message from the refused connection: a fixed prefix
        // followed by the exception's own message.
        assertEquals("应用程序错误timeout", outcome(null, new SocketTimeoutException("timeout")));
    }

    @Test
    public void requestWithoutPageLifecycleStillAnswers() {
        final String[] count = new String[1];
        // The application is passed instead of an activity, so the call has no page lifecycle to
        // bind to.
        new ApiRequester(RuntimeEnvironment.getApplication()).getCartInfo("1001", "token-1001", "973",
                new ResponseSubscriber<ResponseObject<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        count[0] = e.getMessage();
                    }

                    @Override
                    public void onSuccess(ResponseObject<String> answer) {
                        count[0] = answer.getDatas();
                    }
                });
        // Runs what was posted to the main looper, so the answer has been delivered before the
        // assert.
        Host.idle();
        // User 1001's cart count, the same "3" that MainScreenTest expects on the badge.
        assertEquals("3", count[0]);
    }
}
