/*
 * Retrofit endpoints for login: sending a code; password, phone and third-party login; and
 * device-id submission. Each takes its options as a JSON body map and returns an RxJava
 * Observable. The three login calls also send an Authorization header, and thirdLogin puts its
 * route into the path: qq-login gives api/login/qq-login.
 */
package com.norrenia.login.api;

import com.norrenia.modulecommon.usercenter.model.Account;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 登录相关接口；auth为Authorization请求头（登录时传""）
 */
public interface LoginApi {

    /**
     * The reply is read as a plain String.
     */
    @POST("api/login/send-code")
    Observable<String> sendCode(@Body Map<String, Object> options);

    @POST("api/login/password")
    Observable<Account> login(@Header("Authorization") String auth, @Body Map<String, Object> options);

    @POST("api/login/phone")
    Observable<Account> phoneLogin(@Header("Authorization") String auth, @Body Map<String, Object> options);

    /**
     * route：qq-login、wechat-login、weibo-login
     */
    @POST("api/login/{route}")
    Observable<Account> thirdLogin(@Header("Authorization") String auth, @Path("route") String route, @Body Map<String, Object> options);

    /**
     * Observable<Void>: a successful reply carries no body.
     */
    @POST("api/login/device")
    Observable<Void> submitDeviceId(@Body Map<String, Object> options);
}
