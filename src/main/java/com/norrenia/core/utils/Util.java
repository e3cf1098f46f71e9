/*
 * Screen metric helpers. Sizes come in pixels from the display metrics of the context's resources,
 * and dp2px forwards to PixelUtil.
 */
package com.norrenia.core.utils;

import android.content.Context;

public class Util {

    public static int dp2px(Context context, int dp) {
        return PixelUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
