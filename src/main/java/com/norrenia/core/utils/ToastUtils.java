/*
 * Short toast helpers. The exception variant shows the ApiException's message, and the
 * empty-comment variant shows a fixed prompt.
 */
package com.norrenia.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.norrenia.core.exception.ApiException;

public class ToastUtils {

    public static void toastMsgFunction(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastApiexceFunction(Context context, ApiException e) {
        toastMsgFunction(context, e.getMessage());
    }

    /** 评论内容为空 */
    public static void toastNoContentCommendFunction(Context context) {
        toastMsgFunction(context, "请输入评论内容");
    }
}
