/*
 * Keeps the current account as JSON under one preference key. getUser parses that JSON on every
 * call, so each call returns a new Account object.
 */
package com.norrenia.core.global_config.user_config;

import android.content.Context;

import com.google.gson.Gson;
import com.norrenia.core.utils.SPUtils;
import com.norrenia.login.widget.LogonAuthDilog;
import com.norrenia.modulecommon.usercenter.model.Account;

/**
 * 当前登录的账号，以JSON存在SharedPreferences里
 */
public class AppUserManager {

    private static final String KEY_ACCOUNT = "current_account";
    private static final AppUserManager instance = new AppUserManager();

    public static AppUserManager getInstance() {
        return instance;
    }

    public void setCurrentAccount(Account account) {
        SPUtils.put(KEY_ACCOUNT, new Gson().toJson(account));
    }

    /**
     * 没有登录时为null
     */
    public Account getUser() {
        // When nothing is stored, Gson receives null and returns null, which marks the user as a
        // guest.
        return new Gson().fromJson(SPUtils.get(KEY_ACCOUNT, (String) null), Account.class);
    }

    /**
     * 已登录返回true；游客弹出登录提示框，返回false
     */
    public boolean checkLogin(Context context) {
        if (getUser() != null) {
            return true;
        }
        new LogonAuthDilog(context).show();
        return false;
    }
}
