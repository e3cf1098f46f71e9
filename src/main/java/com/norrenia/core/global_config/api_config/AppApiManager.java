/*
 * Supplies the shared Retrofit client. Base URLs come from SharedPreferences, with string
 * resources as defaults. The client is rebuilt whenever the stored base URL no longer matches the
 * built one. Each request gets the logged-in account's token as its Authorization header, unless
 * the request already sets one.
 */
package com.norrenia.core.global_config.api_config;

import com.norrenia.core.CoreApp;
import com.norrenia.core.R;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.core.utils.SPUtils;
import com.norrenia.modulecommon.usercenter.model.Account;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 接口地址：设置项 api_base_url（字符串资源为默认值，SharedPreferences里的值优先）。
 * 登录账号的token放在Authorization请求头里。
 */
public class AppApiManager {

    private static final AppApiManager instance = new AppApiManager();
    private Retrofit retrofit;

    public static AppApiManager getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        // Read on every call, so a changed setting takes effect at the next getRetrofit call.
        return SPUtils.get("api_base_url", CoreApp.getInstance().getString(R.string.api_base_url));
    }

    /**
     * 内容分享地址的前缀（设置项 content_share_url），后面接内容id
     */
    public String getContentShareUrl() {
        return SPUtils.get("content_share_url", CoreApp.getInstance().getString(R.string.content_share_url));
    }

    /**
     * 地址改变后重新创建
     */
    public synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                // The account is read on each request, so login or logout takes effect without
                // rebuilding the client.
                Account account = AppUserManager.getInstance().getUser();
                if (account != null && account.getToken() != null && chain.request().header("Authorization") == null) {
                    request.header("Authorization", account.getToken());
                }
                return chain.proceed(request.build());
            }).build();
            // Scalars comes first, so String and primitive bodies are handled as plain text and
            // other types fall through to Gson. Retrofit rejects a base URL that doesn't end in a
            // slash.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
