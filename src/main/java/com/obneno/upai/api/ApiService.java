package com.obneno.upai.api;

import com.obneno.upai.bean.ResponseObject;
import com.obneno.upai.bean.UpdateBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 根据调用的具体接口,实现网络请求
 */
public interface ApiService {

    //获取服务器返回的信息
    @FormUrlEncoded
    @POST("views/getCartInfo")
    Observable<ResponseObject<String>> getCartInfo(@Field("user_id") String userId,@Field("token") String token,@Field("shop_id") String shopId);

    //检测更新
    @FormUrlEncoded
    @POST("api/common/getVersion")
    Observable<ResponseObject<List<UpdateBean>>> getVersion(@Field("classify") String classify,@Field("shop_id") String shopId);

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
