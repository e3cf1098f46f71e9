/*
 * Small view helpers; dp2px delegates through Util to PixelUtil.
 */
package com.norrenia.core.utils;

import android.content.Context;
import android.util.TypedValue;

public class AndroidUtil {

    public static int dp2px(Context context, int dp) {
        return Util.dp2px(context, dp);
    }

    /** 主题里点击水波纹背景的资源id */
    public static int mkRipple(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        // Returns 0 when the theme doesn't resolve the attribute to a resource.
        return value.resourceId;
    }
}
