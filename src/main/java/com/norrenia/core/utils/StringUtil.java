/*
 * Re-wraps a TextView's text, character by character, to the view's inner width.
 */
package com.norrenia.core.utils;

import android.widget.TextView;

public class StringUtil {

    /**
     * 按控件的可用宽度逐字重新断行（避免系统按单词换行留下空白）；宽度未知时返回空
     */
    public static String autoSplitText(TextView tv) {
        float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (width <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (String line : tv.getText().toString().split("\n")) {
            do {
                // breakText returns how many characters fit; at least one is taken each pass, so a
                // character wider than the view can't loop forever.
                int n = Math.max(1, tv.getPaint().breakText(line, true, width, null));
                sb.append(line, 0, Math.min(n, line.length())).append('\n');
                line = line.substring(Math.min(n, line.length()));
            } while (!line.isEmpty());
        }
        // Drops the final newline. An empty line still yields one newline, so blank lines inside
        // the text are kept, but split drops trailing empty lines.
        return sb.substring(0, sb.length() - 1);
    }
}
