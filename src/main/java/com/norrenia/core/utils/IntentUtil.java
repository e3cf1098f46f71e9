/*
 * Opens the login screen by hosting LoginFragment in DefaultFragmentActivity, without arguments.
 */
package com.norrenia.core.utils;

import android.content.Context;

import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.login.ui.fragment.LoginFragment;

public class IntentUtil {

    /**
     * 打开登录页（账号密码登录）
     */
    public static void goToLogin(Context context) {
        DefaultFragmentActivity.start(context, LoginFragment.class.getName(), null);
    }
}
