/*
 * Builds and shows a modal loading dialog in one static call: a spinner and the message sit side
 * by side on a white row. The constructor is private, so show is the only way in from outside, and
 * the caller keeps the returned dialog to dismiss it later, because the dialog can't be cancelled.
 */
package com.norrenia.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrenia.core.R;

/**
 * 带文字的加载框，不能取消
 */
public class CustomeProgressDialog extends Dialog {

    private CustomeProgressDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static CustomeProgressDialog show(Context context, String message) {
        CustomeProgressDialog dialog = new CustomeProgressDialog(context);
        LinearLayout layout = new LinearLayout(context);
        // The 0xFF alpha byte makes the white fully opaque.
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
