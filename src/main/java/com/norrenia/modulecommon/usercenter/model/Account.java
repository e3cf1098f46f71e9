/*
 * Holds the logged-in account. The token can only be read here, while the user can be replaced
 * through setUser. The saved login parameters stay publicly writable.
 */
package com.norrenia.modulecommon.usercenter.model;

import com.norrenia.modulecommon.login.model.LoginParams;

/**
 * 登录账号：服务器返回的token和用户，以及本地记下的登录参数
 */
public class Account {

    public LoginParams loginInfo;
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Only the user id is readable; the nickname has no accessor.
     */
    public static class UserBean {
        private long id;
        private String nickname;

        public long getId() {
            return id;
        }
    }
}
