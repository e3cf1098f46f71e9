/*
 * Sends the login screen's requests to the login API and reports each outcome back to the view.
 * Each public method builds a map of form fields and sends it through LoginApiHelper's API with
 * Transformer.switchSchedulers. It subscribes a CommonObserver whose onSuccess and onError call
 * the matching view method. The three login paths end the same way: they attach that call's
 * LoginParams to the returned Account, store the account as current in AppUserManager, then tell
 * the view. Password login encrypts the password first and sends no request if encryption yields
 * nothing.
 */
package com.norrenia.login.ui.presenter;

import android.text.TextUtils;

import com.norrenia.core.base.mvp.presenter.BaseMvpPresenter;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.core.utils.SecretUtils;
import com.norrenia.login.api.LoginApiHelper;
import com.norrenia.login.ui.contract.LoginContract;
import com.norrenia.modulecommon.login.model.LoginParams;
import com.norrenia.modulecommon.usercenter.model.Account;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BaseMvpPresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Holds the params of the most recent login call. Each success callback attaches the params of
     * its own call, so a second login started before the first response arrives does not change
     * what gets attached to the first account.
     */
    private LoginParams loginParams;
    /**
     * Requests a verification code for phoneNum, and type is sent unchanged as the "type" field.
     * The response string goes to mView.sendCode and errors go to mView.sendCodeFail.
     */
    @Override
    public void sendCode(String phoneNum, int type) {
        Map<String, Object> options = new HashMap<>();
        options.put("phone_number", phoneNum);
        options.put("type",type);
        LoginApiHelper.getLoginApi().sendCode(options)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        mView.sendCode(s);
                    }

                    // Every observer in this class returns true here, and each one hands its
                    // failures to the view from onError.
                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onError(ApiException e) {
                       // The base handling runs before the view is told, in the same order as
                       // every other observer in this class.
                       super.onError(e);
                       mView.sendCodeFail(e);
                    }
                });
    }

    /**
     * Posts username, the encrypted password and remember_login=true. The LoginParams keep the
     * password as it was passed in, not the encrypted form.
     */
    @Override
    public void login(String username,String password) {
        // Chained assignment: the field takes the newest params, while the final local is the copy
        // this call's observer captures.
        final LoginParams params = loginParams=createLoginParams(username,password);
        String pwd=encryptPassword(password);
        // isEmpty covers both an empty result and the null that encryptPassword returns when
        // encryption throws.
        if(TextUtils.isEmpty(pwd)){
            try {
                // The core ApiException is built and caught at once only to carry the message. It
                // is rewrapped as the http ApiException that loginFaild accepts.
                throw com.norrenia.core.exception.ApiException.error("加密失败！");
            } catch (com.norrenia.core.exception.ApiException e) {
                e.printStackTrace();
                // 加密失败不发请求，告诉界面登录失败
                mView.loginFaild(new ApiException(e.getMessage()));
                return;
            }

        }
        Map<String, Object> options = new HashMap<>();
        options.put("username", username);
        options.put("password", pwd);
        options.put("remember_login",true);

       LoginApiHelper.getLoginApi().login("",options).
                compose(Transformer.<Account>switchSchedulers())
                .subscribe(new CommonObserver<Account>() {
                    @Override
                    protected void onSuccess(Account curAccount) {
                        curAccount.loginInfo = params;
                        // The account is stored before the view hears of success, so code in
                        // loginSuccess can already read it from AppUserManager.
                        AppUserManager.getInstance().setCurrentAccount(curAccount);
                        mView.loginSuccess(curAccount);
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        mView.loginFaild(e);
                    }

                });
    }

    /**
     * Uses the two-argument createLoginParams, so the phone number lands in userName and the
     * verification code in password, with loginType 1001 as in password login. Nothing is
     * encrypted on this path.
     */
    @Override
    public void phoneLogin(String phone, String verificationCode) {
        final LoginParams params = loginParams=createLoginParams(phone,verificationCode);
        Map<String, Object> options = new HashMap<>();
        options.put("phone_number", phone);
        options.put("verification_code", verificationCode);
        options.put("remember_login",true);
        LoginApiHelper.getLoginApi().phoneLogin("",options).
                compose(Transformer.<Account>switchSchedulers())
                .subscribe(new CommonObserver<Account>() {
                    @Override
                    protected void onSuccess(Account curAccount) {
                        curAccount.loginInfo = params;
                        AppUserManager.getInstance().setCurrentAccount(curAccount);
                        mView.loginSuccess(curAccount);
                    }
                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        mView.loginFaild(e);
                    }
                });
    }

    /**
     * The endpoint is chosen from provider. "qq" and "weixin" match exactly, and any other value,
     * including null, goes to weibo-login. client_id and uid are not sent; they are only kept in
     * the LoginParams.
     */
    @Override
    public void thirdLogin(String provider, String client_id, String access_token,String uid) {
        final LoginParams params = loginParams=createLoginParams( provider,  client_id,  access_token, uid);
        Observable<Account> observable=null;
        Map<String, Object> options = new HashMap<>();
        try {
            if ("qq".equals(provider)) {
                options.put("access_token", access_token );
                observable=LoginApiHelper.getLoginApi().thirdLogin("","qq-login",options);
            } else if ("weixin".equals(provider)) {
                // The weixin path sends the access_token argument under the key "code".
                options.put("code", access_token );
                observable=LoginApiHelper.getLoginApi().thirdLogin("","wechat-login",options);

            } else {
                options.put("access_token", access_token );
                observable=LoginApiHelper.getLoginApi().thirdLogin("","weibo-login",options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        observable.compose(Transformer.<Account>switchSchedulers())
                .subscribe(new CommonObserver<Account>() {
                    @Override
                    protected void onSuccess(Account curAccount) {
                        curAccount.loginInfo = params;
                        AppUserManager.getInstance().setCurrentAccount(curAccount);
                        mView.loginSuccess(curAccount);
                    }
                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        mView.loginFaild(e);
                    }
                });

    }

    /**
     * Registers deviceId with device_type fixed at 1. The Void result is passed straight to the
     * view.
     */
    @Override
    public void submitDeviceId(String deviceId) {
        Map<String, Object> options = new HashMap<>();
        options.put("device_type", 1);
        options.put("device_id", deviceId);
        LoginApiHelper.getLoginApi().submitDeviceId(options).compose(Transformer.<Void>switchSchedulers())
                .subscribe(new CommonObserver<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        mView.submitDeviceIdSuccess(data);
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        mView.submitDeviceIdFaild(e);
                    }
                });
    }

    /**
     * 加密密码，去掉末尾的换行符；失败时返回null
     * @param pwd
     * @return
     */
    private static String encryptPassword(String pwd) {
        // Only one trailing newline is removed: an encrypted value "xyz\n" returns as "xyz". If
        // SecretUtils returns null, tmp.endsWith throws, and the catch turns that into a null
        // result too.
        try {
            String tmp = SecretUtils.encrypt(pwd);
            if (tmp.endsWith("\n")) {
                return tmp.substring(0, tmp.length() - 1);
            } else {
                return tmp;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Form for password and phone login: loginType 1001, with the credentials stored as given.
     */
    private LoginParams createLoginParams(String username, String password){
        LoginParams params=new LoginParams();
        params.loginType = 1001;
        params.userName = username;
        params.password = password;
        return  params;
    }

    /**
     * Form for third-party login: loginType 1002, with provider, client id, token and uid copied
     * as given.
     */
    private LoginParams createLoginParams(String provider, String client_id, String access_token,String uid){
        LoginParams params=new LoginParams();
        params.loginType = 1002;
        params.provider = provider;
        params.client_id = client_id;
        params.access_token = access_token;
        params.uid = uid;
        return params;
    }
}
