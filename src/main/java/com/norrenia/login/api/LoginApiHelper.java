/*
 * Creates a LoginApi proxy from the shared Retrofit instance; every call makes a new proxy.
 */
package com.norrenia.login.api;

import com.norrenia.core.global_config.api_config.AppApiManager;

public class LoginApiHelper {

    public static LoginApi getLoginApi() {
        return AppApiManager.getInstance().getRetrofit().create(LoginApi.class);
    }
}
