/*
 * Base for third-party logins. login starts authorization, and the result goes to the listener as
 * a token and an openId, or as an error, each tagged with its oauthtype.
 */
package com.norrenia.thirdloginandshare.login;

/**
 * 第三方登录（QQ、微信、微博）：login()拉起授权，结果交给OnThirdLoginListener
 */
public abstract class AbsThirdLogin {

    public interface OnThirdLoginListener {
        /**
         * oauthtype uses the same codes as the type given to ThirdLoginFactory.
         */
        void onThirdLoginCompelete(String access_token, String openId, int oauthtype);

        void onThirdLoginError(int oauthtype);
    }

    public abstract void login();

    /** 结束授权，不再回调 */
    public abstract void onDestory();
}
