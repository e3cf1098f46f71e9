/*
 * Opens registration by starting LoginFragment in DefaultFragmentActivity with PHONE_FORM set to
 * true, so the phone-and-code form shows first.
 */
package com.norrenia.login.api;

import android.content.Context;
import android.os.Bundle;

import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.login.ui.fragment.LoginFragment;

public class RegisterUtil {

    /**
     * 注册：打开登录页的手机号+验证码表单，新号码第一次登录即注册
     */
    public static void goRegister(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(LoginFragment.PHONE_FORM, true);
        DefaultFragmentActivity.start(context, LoginFragment.class.getName(), bundle);
    }
}
