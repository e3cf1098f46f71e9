package com.norrenia.thirdloginandshare.login;

import android.content.Context;

/**
 * Builds a third-party login for a platform type code.
 */
public class ThirdLoginFactory {

    /**
     * type：11 微信，2 QQ，1 微博
     */
    public static AbsThirdLogin createThirdLogin(Context context, int type, AbsThirdLogin.OnThirdLoginListener listener) {
        // Ignores context and builds a StandInThirdLogin for every type, passing the type and
        // listener on.
        return new StandInThirdLogin(type, listener);
    }
}
