/*
 * Result dialog built on the notice layout. It shows success or failure text and an OK button that
 * closes the dialog. The success listener is called only after a successful result.
 */
package com.norrenia.core.common_components.uploadfile.processWnd;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norrenia.core.R;

/**
 * 发表结果；成功时点确定再交给监听
 */
public class UploadResultDialog extends Dialog {

    public interface OnSuccessedListener {
        void onSuccessed();
    }

    private OnSuccessedListener mListener;

    public UploadResultDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.d_notice);
    }

    public void setOnSuccessedListener(OnSuccessedListener listener) {
        mListener = listener;
    }

    /** result：1成功，0失败 */
    public void showMyDialog(int result) {
        ((TextView) findViewById(R.id.notice_title)).setText(result == 1 ? "发表成功" : "发表失败");
        TextView button = findViewById(R.id.notice_button);
        button.setText("确定");
        // The listener is replaced on every showMyDialog call, so the click uses the result from
        // the latest call; any value other than 1 counts as failure.
        button.setOnClickListener(v -> {
            dismiss();
            if (result == 1 && mListener != null) {
                mListener.onSuccessed();
            }
        });
        show();
    }
}
