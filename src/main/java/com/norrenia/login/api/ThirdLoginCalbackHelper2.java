/*
 * A process-wide singleton that receives third-party authorization results and passes each one to
 * every registered listener. When no listener is registered, it stores the result instead; a later
 * reader claims it by calling isAvailableCallBack once and then reading the getters. The listener
 * list and the stored result are plain instance fields.
 */
package com.norrenia.login.api;

import com.norrenia.thirdloginandshare.login.AbsThirdLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方授权结果的中转：有监听时交给监听；没有监听时先保存，等登录提示框打开时取用
 */
public class ThirdLoginCalbackHelper2 implements AbsThirdLogin.OnThirdLoginListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ThirdLoginCalbackHelper2 instance = new ThirdLoginCalbackHelper2();
    /**
     * Duplicates are allowed: a listener added twice is called twice, and each remove drops one
     * copy.
     */
    private final List<AbsThirdLogin.OnThirdLoginListener> listeners = new ArrayList<>();
    private boolean available;
    private boolean error;
    private String accessToken, openId;
    private int thirdType;

    public static ThirdLoginCalbackHelper2 getInstance() {
        return instance;
    }

    public void addOnThirdLoginListener(AbsThirdLogin.OnThirdLoginListener listener) {
        listeners.add(listener);
    }

    public void removeOnThirdLoginListener(AbsThirdLogin.OnThirdLoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * 是否有保存的结果；只返回一次true（取用后清掉）
     */
    public boolean isAvailableCallBack() {
        // Read-and-clear: two calls in a row return true, then false. The error flag, token, id
        // and type stay stored until the next keep.
        boolean result = available;
        available = false;
        return result;
    }

    public boolean isError() {
        return error;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public int getThirdType() {
        return thirdType;
    }

    @Override
    public void onThirdLoginCompelete(String access_token, String openId, int oauthtype) {
        // The result is stored only when no one is listening; with listeners present, the earlier
        // stored result is left as it was.
        if (listeners.isEmpty()) {
            keep(false, access_token, openId, oauthtype);
        }
        // Loops over a copy, so a listener can remove itself during the callback without a
        // ConcurrentModificationException.
        for (AbsThirdLogin.OnThirdLoginListener listener : new ArrayList<>(listeners)) {
            listener.onThirdLoginCompelete(access_token, openId, oauthtype);
        }
    }

    @Override
    public void onThirdLoginError(int oauthtype) {
        if (listeners.isEmpty()) {
            // On error, the token and openId are stored as null and only the type is kept.
            keep(true, null, null, oauthtype);
        }
        for (AbsThirdLogin.OnThirdLoginListener listener : new ArrayList<>(listeners)) {
            listener.onThirdLoginError(oauthtype);
        }
    }

    private void keep(boolean isError, String token, String id, int type) {
        available = true;
        error = isError;
        accessToken = token;
        openId = id;
        thirdType = type;
    }
}
