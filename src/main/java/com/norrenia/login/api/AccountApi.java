/*
 * Runs third-party login and device-id submission outside the login page. Each call builds a new
 * LoginPresenter and attaches an adapter view that forwards results to a DataCallback, wrapping
 * the error message in the core ApiException. thirdLogin passes only the Account callback, and
 * submitDeviceId only the Void callback.
 */
package com.norrenia.login.api;

import android.content.Context;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.login.ui.contract.LoginContract;
import com.norrenia.login.ui.presenter.LoginPresenter;
import com.norrenia.modulecommon.usercenter.model.Account;

/**
 * 登录页以外的登录请求（如登录提示框）：交给LoginPresenter，结果转给DataCallback
 */
public class AccountApi {

    public AccountApi(Context context) {
    }

    /**
     * type：qq、weixin、weibo；成功时账号已保存
     */
    public void thirdLogin(String type, String appId, String token, String openId, DataRequest.DataCallback<Account> callback) {
        presenter(callback, null).thirdLogin(type, appId, token, openId);
    }

    public void submitDeviceId(Context context, String deviceId, DataRequest.DataCallback<Void> callback) {
        presenter(null, callback).submitDeviceId(deviceId);
    }

    /**
     * Builds a presenter whose view hands loginSuccess and loginFaild to login, and the device-id
     * pair to device; the send-code callbacks do nothing.
     */
    private static LoginPresenter presenter(final DataRequest.DataCallback<Account> login, final DataRequest.DataCallback<Void> device) {
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new LoginContract.View() {
            @Override
            public void sendCode(String result) {
            }

            @Override
            public void sendCodeFail(com.ds.http.exception.ApiException e) {
            }

            @Override
            public void loginSuccess(Account account) {
                // false is passed as the first argument of onSuccess on every success here.
                login.onSuccess(false, account);
            }

            @Override
            public void loginFaild(com.ds.http.exception.ApiException e) {
                // Only the message of the http-layer exception is carried over into the core
                // ApiException.
                login.onFail(ApiException.error(e.getMessage()));
            }

            @Override
            public void submitDeviceIdSuccess(Void data) {
                device.onSuccess(false, data);
            }

            @Override
            public void submitDeviceIdFaild(com.ds.http.exception.ApiException e) {
                device.onFail(ApiException.error(e.getMessage()));
            }
        });
        return presenter;
    }
}
