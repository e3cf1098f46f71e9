/*
 * Runs the login screen. onViewCreated attaches the fragment as the presenter's view, picks the
 * first form from the PHONE_FORM argument and wires the buttons. Password, phone-code and
 * third-party logins all go through the presenter. A third-party login first gets a token from the
 * platform object that ThirdLoginFactory creates, then sends it with the provider and app id
 * stored when the button was tapped. After any successful login, the push device id is submitted,
 * and the activity finishes whether that submission succeeds or fails.
 */
package com.norrenia.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.http.exception.ApiException;
import com.norrenia.core.CoreApp;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.login.R;
import com.norrenia.login.ui.contract.LoginContract;
import com.norrenia.login.ui.presenter.LoginPresenter;
import com.norrenia.modulecommon.usercenter.model.Account;
import com.norrenia.thirdloginandshare.Constants;
import com.norrenia.thirdloginandshare.login.AbsThirdLogin;
import com.norrenia.thirdloginandshare.login.ThirdLoginFactory;

/**
 * 登录页（在DefaultFragmentActivity里）：账号密码、手机号+验证码、QQ/微信/微博。
 * 登录成功后提交设备id，然后关闭页面
 */
public class LoginFragment extends Fragment implements LoginContract.View, AbsThirdLogin.OnThirdLoginListener {

    /** 参数：为true时先显示手机号+验证码表单 */
    public static final String PHONE_FORM = "phone_form";

    /**
     * Created together with the fragment, but only attached to it in onViewCreated.
     */
    private final LoginPresenter presenter = new LoginPresenter();
    private View passwordForm, phoneForm;
    private TextView switchBtn;
    private EditText accountEt, passwordEt, phoneEt, codeEt;
    /**
     * Replaced on every third-party tap; both result callbacks call onDestory on it.
     */
    private AbsThirdLogin thirdLogin;
    /** 当前第三方登录的平台和app id */
    private String provider, clientId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Attached before the buttons are wired, since every click calls into the presenter.
        presenter.attachView(this);
        passwordForm = view.findViewById(R.id.login_password_form);
        phoneForm = view.findViewById(R.id.login_phone_form);
        switchBtn = view.findViewById(R.id.login_switch);
        accountEt = view.findViewById(R.id.login_account);
        passwordEt = view.findViewById(R.id.login_password);
        phoneEt = view.findViewById(R.id.login_phone);
        codeEt = view.findViewById(R.id.login_code);
        // With no arguments, or without the key, the password form shows.
        showPhoneForm(getArguments() != null && getArguments().getBoolean(PHONE_FORM));
        // Each tap flips to whichever form is hidden now.
        switchBtn.setOnClickListener(v -> showPhoneForm(phoneForm.getVisibility() != View.VISIBLE));
        view.findViewById(R.id.login_password_btn).setOnClickListener(v ->
                presenter.login(accountEt.getText().toString(), passwordEt.getText().toString()));
        view.findViewById(R.id.login_get_code).setOnClickListener(v ->
                presenter.sendCode(phoneEt.getText().toString(), 1));
        view.findViewById(R.id.login_phone_btn).setOnClickListener(v ->
                presenter.phoneLogin(phoneEt.getText().toString(), codeEt.getText().toString()));
        Constants constants = Constants.getInstance(getContext());
        // Each button pairs a ThirdLoginFactory type code with the provider string and the app id
        // from Constants.
        view.findViewById(R.id.login_qq).setOnClickListener(v -> thirdLogin(2, "qq", constants.getQqAppId()));
        view.findViewById(R.id.login_wechat).setOnClickListener(v -> thirdLogin(11, "weixin", constants.getWeChat_APP_ID()));
        view.findViewById(R.id.login_weibo).setOnClickListener(v -> thirdLogin(1, "weibo", constants.getWeiboAppKey()));
    }

    private void showPhoneForm(boolean phone) {
        phoneForm.setVisibility(phone ? View.VISIBLE : View.GONE);
        passwordForm.setVisibility(phone ? View.GONE : View.VISIBLE);
        switchBtn.setText(phone ? "账号密码登录" : "手机验证码登录");
    }

    private void thirdLogin(int type, String provider, String clientId) {
        this.provider = provider;
        this.clientId = clientId;
        // This fragment is the listener, so the SDK result comes back to the two callbacks below.
        thirdLogin = ThirdLoginFactory.createThirdLogin(getContext(), type, this);
        thirdLogin.login();
    }

    @Override
    public void onThirdLoginCompelete(String access_token, String openId, int oauthtype) {
        thirdLogin.onDestory();
        // provider and clientId come from the button that started this attempt.
        presenter.thirdLogin(provider, clientId, access_token, openId);
    }

    @Override
    public void onThirdLoginError(int oauthtype) {
        thirdLogin.onDestory();
        // Toasts through the application context, so it doesn't need the fragment to be attached.
        ToastUtils.toastMsgFunction(CoreApp.getInstance(), "授权失败");
    }

    @Override
    public void sendCode(String result) {
        ToastUtils.toastMsgFunction(CoreApp.getInstance(), result);
    }

    @Override
    public void sendCodeFail(ApiException e) {
        ToastUtils.toastMsgFunction(CoreApp.getInstance(), e.getMessage());
    }

    @Override
    public void loginSuccess(Account account) {
        // The account isn't used here; the next step is sending the push device id.
        presenter.submitDeviceId(CoreApp.getInstance().getPushDeviceId());
    }

    @Override
    public void loginFaild(ApiException e) {
        ToastUtils.toastMsgFunction(CoreApp.getInstance(), e.getMessage());
    }

    @Override
    public void submitDeviceIdSuccess(Void data) {
        close();
    }

    @Override
    public void submitDeviceIdFaild(ApiException e) {
        // A failed device-id submission still closes the page, the same as success.
        close();
    }

    /** 页面可能已被用户关掉 */
    private void close() {
        // getActivity returns null once the fragment is detached, and finish is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
