/*
 * Reads third-party app ids and keys from string resources.
 */
package com.norrenia.thirdloginandshare;

import android.content.Context;

import com.norrenia.core.R;

/**
 * 第三方平台的app id（设置项，字符串资源）
 */
public class Constants {

    private final Context context;

    private Constants(Context context) {
        // Keeps only the application context, so holding an instance does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static Constants getInstance(Context context) {
        // Returns a new instance on every call; nothing is cached.
        return new Constants(context);
    }

    public String getQqAppId() {
        return context.getString(R.string.qq_app_id);
    }

    public String getWeiboAppKey() {
        return context.getString(R.string.weibo_app_key);
    }

    public String getWeChat_APP_ID() {
        return context.getString(R.string.wechat_app_id);
    }
}
