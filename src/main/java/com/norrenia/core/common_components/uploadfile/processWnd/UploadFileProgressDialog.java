/*
 * Modal upload-progress dialog built on the notice layout. It shows a title, a progress bar and a
 * count text. Its cancel button first dismisses the dialog and then calls the close listener.
 */
package com.norrenia.core.common_components.uploadfile.processWnd;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrenia.core.R;

/**
 * 附件上传进度：标题、进度条、已传/总数，取消即关闭并通知
 */
public class UploadFileProgressDialog extends Dialog {

    public interface OnCloseLister {
        void onClose();
    }

    private final ProgressBar mProgress;
    private OnCloseLister mCloseLister;

    public UploadFileProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.d_notice);
        // The back key and taps outside can't close it; only the cancel button or dismissDialog
        // can.
        setCancelable(false);
        // Must come after setContentView, because setUploadTitle looks up the title view.
        setUploadTitle("上传中");
        mProgress = findViewById(R.id.notice_progress);
        mProgress.setVisibility(View.VISIBLE);
        TextView button = findViewById(R.id.notice_button);
        button.setText("取消上传");
        button.setOnClickListener(v -> {
            dismissDialog();
            if (mCloseLister != null) {
                mCloseLister.onClose();
            }
        });
    }

    public void setOnCloseLister(OnCloseLister lister) {
        mCloseLister = lister;
    }

    public void setUploadTitle(String title) {
        ((TextView) findViewById(R.id.notice_title)).setText(title);
    }

    public void showMyDialog() {
        show();
    }

    /** pos：0到1 */
    public void updateValues(float pos) {
        // Maps pos to a value from 0 to 100 and truncates it: 0.257 gives 25.
        mProgress.setProgress((int) (pos * 100));
    }

    public void updateValues(float pos, String count) {
        updateValues(pos);
        ((TextView) findViewById(R.id.notice_text)).setText(count);
    }

    public void dismissDialog() {
        // Calling this on a dialog that is already closed does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
