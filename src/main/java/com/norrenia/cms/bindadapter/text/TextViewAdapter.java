/*
 * Static helper that sets a TextView's text with a fallback; TextUtils.isEmpty treats both null
 * and "" as empty.
 */
package com.norrenia.cms.bindadapter.text;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewAdapter {

    /** text为空时显示defaultText */
    public static void setText(TextView view, String text, String defaultText) {
        view.setText(TextUtils.isEmpty(text) ? defaultText : text);
    }
}
