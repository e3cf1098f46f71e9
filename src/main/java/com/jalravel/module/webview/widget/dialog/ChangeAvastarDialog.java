/*
 * Shows a bottom-anchored, cancelable photo-source dialog with take-photo, pick-photo and cancel
 * buttons. setupView stretches the window to full width and routes all three buttons to one shared
 * click listener. That listener dismisses the dialog and then forwards the choice to the listener
 * registered through onCallBackListener. Until one is registered, a shared no-op listener absorbs
 * the clicks.
 */
package com.jalravel.module.webview.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalravel.module.webview.R;

/**
 * 修改头像的时候，对话框
 */
public class ChangeAvastarDialog extends MyBaseDialog {

    private Button btnPickPhoto;
    private Button btnTakePhoto;

    private OnButtonClickListener mOnButtonClickListener;
    private static OnButtonClickListener mDummyOnButtonClickListener = new OnButtonClickListener() {

        @Override
        public void onTakePhoto() {
        }

        @Override
        public void onPickPhoto() {

        }
    };

    public ChangeAvastarDialog() {
        mOnButtonClickListener = mDummyOnButtonClickListener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            // Dismisses before calling back, so the dialog is already closing when the caller
            // starts its camera or gallery flow; cancel only dismisses and reports nothing.
            if (id == R.id.btn_take_photo) {

                dismiss();
                mOnButtonClickListener.onTakePhoto();

            } else if (id == R.id.btn_pick_photo) {

                dismiss();
                mOnButtonClickListener.onPickPhoto();

            } else if (id == R.id.btn_cancel) {

                dismiss();

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupView(View mainView, Bundle savedInstanceState) {

        // Widens the dialog window to the full screen width while its height follows the content;
        // getDialog() must already exist, so this only works once the dialog has been created.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        btnPickPhoto = mainView.findViewById(R.id.btn_pick_photo);
        btnPickPhoto.setOnClickListener(mOnClickListener);
        btnTakePhoto = mainView.findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(mOnClickListener);
        View btnCancel = mainView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(mOnClickListener);
    }

    /**
     * Replaces the layout params of dialog_root with a fixed width and height given in pixels or
     * as MATCH_PARENT or WRAP_CONTENT constants.
     */
    private void setDialogSize(View mainView, int width, int height) {
        final LinearLayout layout = mainView.findViewById(R.id.dialog_root);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(params);
    }

    public void setupData(Bundle savedInstanceState) {
    }

    public int getConvertViewId() {
        return R.layout.d_detail_avastar;
    }

    public int getTheme() {
        return MYTHEME1;
    }

    public int displayWindowLocation() {
        return Gravity.BOTTOM;
    }

    public boolean cancelable() {
        return true;
    }

    /**
     * Replaces the no-op default; the given listener is called after dismiss for take-photo and
     * pick-photo clicks only.
     */
    public void onCallBackListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    public interface OnButtonClickListener {

        public void onTakePhoto();

        public void onPickPhoto();
    }

}
