/*
 * A centred confirm popup. The constructor inflates the notice layout into a focusable, wrap-size
 * window and keeps the anchor. initPop then fills in the title, message and button text, wires the
 * button, and shows the popup. The listener is read when the button is tapped, so it can be set
 * any time before that.
 */
package com.norrenia.core.widget.procamera;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrenia.core.R;

/**
 * 屏幕中间的提示：标题、说明（可为null）和确认按钮
 */
public class DeleteNoticePopupWindow extends PopupWindow {

    public interface OnPopItemClickListener {
        void onConfirm();
    }

    private final View mAnchor;
    private OnPopItemClickListener mListener;

    public DeleteNoticePopupWindow(Context context, View anchor) {
        // The last argument, true, makes the window focusable.
        super(View.inflate(context, R.layout.d_notice, null), WRAP_CONTENT, WRAP_CONTENT, true);
        mAnchor = anchor;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        mListener = listener;
    }

    /** 填好内容并显示 */
    public void initPop(String title, String content, String confirm) {
        ((TextView) getContentView().findViewById(R.id.notice_title)).setText(title);
        ((TextView) getContentView().findViewById(R.id.notice_text)).setText(content);
        TextView button = getContentView().findViewById(R.id.notice_button);
        button.setText(confirm);
        // dismiss runs before onConfirm, so the callback sees the popup already closed; with no
        // listener the tap only closes it.
        button.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        // Every initPop call shows the popup again, so call it once for each time it should
        // appear.
        showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
    }
}
