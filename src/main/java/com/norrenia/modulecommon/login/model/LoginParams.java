/*
 * Plain holder of login settings with public fields and no checks; an Account keeps one in
 * loginInfo.
 */
package com.norrenia.modulecommon.login.model;

/**
 * 登录时用的参数，随账号保存
 */
public class LoginParams {
    public int loginType;
    public String userName;
    public String password;
    public String provider;
    public String client_id;
    public String access_token;
    public String uid;
}
