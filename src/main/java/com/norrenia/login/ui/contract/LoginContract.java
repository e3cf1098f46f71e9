/*
 * Pairs the login screen with its presenter. View lists the result callbacks as success and
 * failure pairs, using the http-layer ApiException, for sending a code, logging in and submitting
 * the device id. Presenter lists the requests: sending a code, password login, phone-code login,
 * third-party login and device-id submission.
 */
package com.norrenia.login.ui.contract;

import com.ds.http.exception.ApiException;
import com.norrenia.modulecommon.usercenter.model.Account;

public interface LoginContract {

    interface View {
        /** 服务器对发送验证码的回复 */
        void sendCode(String result);

        void sendCodeFail(ApiException e);

        void loginSuccess(Account account);

        void loginFaild(ApiException e);

        void submitDeviceIdSuccess(Void data);

        void submitDeviceIdFaild(ApiException e);
    }

    interface Presenter {
        /**
         * LoginFragment always passes 1 as type.
         */
        void sendCode(String phoneNum, int type);

        void login(String username, String password);

        void phoneLogin(String phone, String verificationCode);

        /**
         * LoginFragment passes the provider string, the platform app id, and the SDK's token and
         * openId.
         */
        void thirdLogin(String provider, String client_id, String access_token, String uid);

        void submitDeviceId(String deviceId);
    }
}
