/*
 * Shows a login prompt that offers registration, phone login, and WeChat, Weibo or QQ sign-in.
 * Button taps in initView create an AbsThirdLogin through ThirdLoginFactory, with
 * ThirdLoginCalbackHelper2 as its callback. The helper singleton then calls back into this dialog,
 * which is registered as its listener from onCreate until dismiss. onThirdLoginCompelete leads to
 * doThirdLogin, which keeps the token, openid, provider name and app id in fields and calls
 * AccountApi.thirdLogin. The shared callback then persists those fields, posts a login intent on
 * RxBus, closes the dialog, merges the returned user into AppUserManager and reports the push
 * device id.
 */
package com.norrenia.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrenia.core.CoreApp;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.IntentUtil;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.core.widget.CustomeProgressDialog;
import com.norrenia.login.R;
import com.norrenia.login.api.AccountApi;
import com.norrenia.login.api.RegisterUtil;
import com.norrenia.login.api.ThirdLoginCalbackHelper2;
import com.norrenia.modulecommon.usercenter.model.Account;
import com.norrenia.thirdloginandshare.Constants;
import com.norrenia.thirdloginandshare.login.AbsThirdLogin;
import com.norrenia.thirdloginandshare.login.ThirdLoginFactory;

import java.util.List;

/**
 * Implements OnThirdLoginListener so that ThirdLoginCalbackHelper2 can deliver the authorization
 * result back to this dialog.
 */
public class LogonAuthDilog extends Dialog implements AbsThirdLogin.OnThirdLoginListener {
    private TextView titleTv, messageTv;
    private TextView registerBtn, telePhoneBtn;
    private ImageView closedBtn;
    private View qqBtn, weixinBtn, weiboBtn;
    private CustomeProgressDialog loading;
    private String titleStr, messageStr;
    private String noStr, yesStr;
    private boolean mbLogining = false;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private AbsThirdLogin thirdLogin;
    /**
     * doThirdLogin fills these, and callback.onSuccess reads them to persist the third-party
     * credentials once the server accepts them.
     */
    private String token, openid, thirdType, app_id;
    /**
     * doThirdLogin sets this to true, and the success callback checks it before saving the token.
     */
    private boolean isthirdLogin;
    private AccountApi accountApi;


    /**
     * Result handler shared by all third-party logins. Success closes both the progress dialog and
     * this dialog. Failure closes only the progress dialog and shows the error, which leaves this
     * dialog open so another provider can be tried.
     */
    private DataRequest.DataCallback<Account> callback = new DataRequest.DataCallback<Account>() {
        @Override
        public void onSuccess(boolean isAppend, Account data) {
            if (isthirdLogin) {
                // The token is saved only after the server login succeeds, so a token the server
                // rejects is not written here.
                saveLoginToken(token, openid, thirdType, app_id);
            }

            // 隐藏请求等待的loading
            if (loading != null) {
                loading.dismiss();
            }

            // The login success is published on RxBus as an Intent carrying this action string.
            RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_LOGIN_OK_ACTION"));

            LogonAuthDilog.this.dismiss();
            mbLogining = false;
            // The user from the response is merged into the stored account before the push device
            // id is reported.
            updateUserInfo(data);
            // Both outcomes of the device-id report are only logged; neither one changes the login
            // result.
            accountApi.submitDeviceId(getContext(), CoreApp.getInstance().getPushDeviceId(), new DataRequest.DataCallback<Void>() {
                @Override
                public void onSuccess(boolean isAppend, Void data) {
                    Log.e("AliyunPush", "更新推送设备成功");
                }

                @Override
                public void onFail(ApiException e) {
                    Log.e("AliyunPush", "更新推送设备失败");
                }
            });

        }

        @Override
        public void onFail(ApiException e) {
            e.printStackTrace();
            ToastUtils.toastApiexceFunction(getContext(), e);
            if (loading != null) {
                loading.dismiss();
            }

        }
    };

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public LogonAuthDilog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 设置取消按钮的显示内容和监听
     *
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * setContentView must come before initView so that findViewById finds the buttons. accountApi
     * must exist before initThirdLogin, because a result the helper already holds makes it call
     * doThirdLogin, and so accountApi.thirdLogin, right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon_pop_layout);
        setCanceledOnTouchOutside(false);
        accountApi = new AccountApi(getContext());
        initView();
        initData();
        initEvent();
        initThirdLogin();
    }

    /**
     * 设置dialog尺寸与屏幕尺寸相匹配
     *
     * @param context
     */
    private void setWindowSize(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Registration and phone login both open their own screen and then dismiss, which also
     * unregisters the third-party listener.
     */
    private void initEvent() {
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterUtil.goRegister(getContext());
                LogonAuthDilog.this.dismiss();
            }
        });
        telePhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToLogin(getContext());
                LogonAuthDilog.this.dismiss();
            }
        });
    }

    private void initData() {

    }

    /**
     * Registers first, then handles any result the helper already holds. An error shows a toast;
     * otherwise the stored token, openid and type go straight to doThirdLogin.
     */
    private void initThirdLogin() {
        ThirdLoginCalbackHelper2.getInstance().addOnThirdLoginListener(this);
        if (ThirdLoginCalbackHelper2.getInstance().isAvailableCallBack()) {
            boolean isError = ThirdLoginCalbackHelper2.getInstance().isError();
            if (isError) {
                Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                doThirdLogin(ThirdLoginCalbackHelper2.getInstance().getAccessToken(), ThirdLoginCalbackHelper2.getInstance().getOpenId(), ThirdLoginCalbackHelper2.getInstance().getThirdType());
            }
        }
    }

    private void initView() {
        weixinBtn = findViewById(R.id.logo_weixin_view);
        qqBtn = findViewById(R.id.logo_qq_view);
        weiboBtn = findViewById(R.id.logo_weibo_view);
        registerBtn = findViewById(R.id.dialog_register_btn);
        telePhoneBtn = findViewById(R.id.dialog_phone_btn);
        closedBtn = findViewById(R.id.top_closed_view);
        closedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (AppBuildManager.getInstance().getBuildApk() == BuildApk.LUZHOU) {
            weiboBtn.setVisibility(View.GONE);
        }
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed packages are checked before authorization starts, and a missing
                // client only shows a toast.
                if (!isWeixinAvilible(getContext())) {
                    Toast.makeText(getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code 11 is neither 1 nor 2, so it reaches the default weixin branches of
                // getThirdTypeString and getThirdClientId.
                thirdLogin = ThirdLoginFactory.createThirdLogin(getContext(), 11, ThirdLoginCalbackHelper2.getInstance());
                thirdLogin.login();


            }
        });
        weiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWeiBoClientAvailable(getContext())) {
                    Toast.makeText(getContext(), "未安装微博", Toast.LENGTH_SHORT).show();
                    return;
                }
                thirdLogin = ThirdLoginFactory.createThirdLogin(getContext(), 1, ThirdLoginCalbackHelper2.getInstance());
                thirdLogin.login();

            }
        });
        qqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isQQClientAvailable(getContext())) {
                    Toast.makeText(getContext(), "未安装QQ", Toast.LENGTH_SHORT).show();
                    return;
                }
                thirdLogin = ThirdLoginFactory.createThirdLogin(getContext(), 2, ThirdLoginCalbackHelper2.getInstance());
                thirdLogin.login();


            }
        });
    }

    public void setTitle(String title) {
        this.titleStr = title;

    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    /**
     * The login helper is released before the server login starts, and the token, openId and type
     * code are passed on unchanged.
     */
    @Override
    public void onThirdLoginCompelete(String access_token, String openId, int oauthtype) {
        if (thirdLogin != null)
            thirdLogin.onDestory();
        doThirdLogin(access_token, openId, oauthtype);

    }

    /**
     * On authorization failure the progress dialog is closed and the helper released. This dialog
     * stays open and shows no message.
     */
    @Override
    public void onThirdLoginError(int oauthtype) {
        if (loading != null) {
            loading.dismiss();
        }

        if (thirdLogin != null)
            thirdLogin.onDestory();

    }

    private void doThirdLogin(String access_token, String openId, int oauthtype) {
        // A progress dialog is created only when none is showing, so a repeated callback does not
        // stack a second one.
        if (loading == null || !loading.isShowing()) {
            loading = CustomeProgressDialog.show(getContext(), "正在登录...");

        }
        // 保存登录的数据
        isthirdLogin = true;
        this.token = access_token;
        this.openid = openId;
        // Both values come from the type code. For example, oauthtype 2 gives "qq" and the QQ app
        // id, 1 gives "weibo" and the Weibo app key, and 11 falls through to "weixin" and the
        // WeChat app id.
        this.thirdType = getThirdTypeString(oauthtype);
        app_id = getThirdClientId(oauthtype);
        // Uses the same argument order as LoginPresenter.thirdLogin: provider, client id, token,
        // uid. The result arrives in callback.
        accountApi.thirdLogin(thirdType, app_id, token, openId, callback);
    }


    /**
     * Any code other than 2 or 1 returns "weixin", so unknown codes are treated as WeChat.
     */
    public String getThirdTypeString(int type) {
        if (type == 2) {
            return "qq";
        } else if (type == 1) {
            return "weibo";
        } else {
            return "weixin";
        }

    }

    /**
     * Uses the same code mapping as getThirdTypeString and reads the matching id from Constants.
     */
    public String getThirdClientId(int type) {
        if (type == 2) {
            return Constants.getInstance(getContext()).getQqAppId();
        } else if (type == 1) {
            return Constants.getInstance(getContext()).getWeiboAppKey();
        } else {
            return Constants.getInstance(getContext()).getWeChat_APP_ID();
        }

    }

    /**
     * Only the user bean from the response replaces the one in the stored account, and other
     * account fields stay as AppUserManager had them. A missing user or an id of 0 leaves the
     * stored account untouched. Any exception, such as a null stored account, is printed and
     * ignored.
     */
    private void updateUserInfo(Account data) {
        // 更新本地的用户信息
        Account account = AppUserManager.getInstance().getUser();
        try {
            Account.UserBean userBean = data.getUser();
            if (userBean == null || userBean.getId() == 0)
                return;
            account.setUser(userBean);
            AppUserManager.getInstance().setCurrentAccount(account);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 保存第三方登录的token
     *
     * @param token
     * @param openid
     * @param type
     * @param app_id
     */
    public void saveLoginToken(String token, String openid, String type, String app_id) {
        // Writes into the private "Account_Info" preferences with isTPAccountSaved set to true.
        // commit writes synchronously on the calling thread.
        SharedPreferences mySharedPreferences = getContext().getSharedPreferences("Account_Info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isTPAccountSaved", true);
        editor.putString("token", token);
        editor.putString("openid", openid);
        editor.putString("type", type);
        editor.putString("appid", app_id);
        editor.commit();
    }

    /**
     * The close button, both navigation buttons and login success all call dismiss. Unregistering
     * here therefore stops the helper singleton from calling this dialog once it has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ThirdLoginCalbackHelper2.getInstance().removeOnThirdLoginListener(this);
    }

    /**
     * 判断当前设备是否安装了微信客户端
     */
    public boolean isWeixinAvilible(Context context) {
        // Scans the installed packages for the exact WeChat package name. A null list or no match
        // gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前设备是否安装了qq客户端
     *
     * @param mContext
     * @return
     */
    public boolean isQQClientAvailable(Context mContext) {
        final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Accepts either of two QQ package names, compared without regard to case.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前设备是否安装了微博客户端
     *
     * @param mContext
     * @return
     */
    public boolean isWeiBoClientAvailable(Context mContext) {
        final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Runs the same scan as the other checks, for the Weibo package name, without
                // regard to case.
                if (pn.equalsIgnoreCase("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }
}
