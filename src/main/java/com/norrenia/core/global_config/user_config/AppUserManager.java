package com.norrenia.core.global_config.user_config;

import com.google.gson.Gson;
import com.norrenia.core.utils.SPUtils;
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
        return new Gson().fromJson(SPUtils.get(KEY_ACCOUNT, (String) null), Account.class);
    }
}
