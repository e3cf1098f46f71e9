package com.norrenia.thirdloginandshare.login;

import android.os.Handler;
import android.os.Looper;

import com.norrenia.core.CoreApp;

/**
 * 替身（stand-in）：代替QQ、微信、微博SDK的授权，不是真的授权。
 * login()随即在主线程异步回调授权成功：openId按平台和本机设备id固定，
 * token为"openId.随机串"（替身服务器从token里取回openId，代替向平台核对token）。
 */
public class StandInThirdLogin extends AbsThirdLogin {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int type;
    private OnThirdLoginListener listener;

    StandInThirdLogin(int type, OnThirdLoginListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * Always succeeds later on the main thread, unlike real provider sign-in, which the user can
     * cancel.
     */
    @Override
    public void login() {
        final String openId = "openid-" + type + "-" + CoreApp.getInstance().getPushDeviceId();
        final String token = openId + "." + Long.toHexString(System.nanoTime());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onThirdLoginCompelete(token, openId, type);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        listener = null;
    }
}
