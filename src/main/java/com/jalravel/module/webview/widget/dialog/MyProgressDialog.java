/*
 * Shows a centered, non-cancelable loading dialog whose message comes from the constructor or from
 * later setLoadingMsg calls. The constructor message is applied in setupView once the
 * loading_message view is found. setLoadingMsg changes the text only after that view exists.
 */
package com.jalravel.module.webview.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalravel.module.webview.R;

public class MyProgressDialog extends MyBaseDialog {

    public MyProgressDialog() {
    }

    public MyProgressDialog(String loadingMsg){
        this.mLoadingMsg = loadingMsg;
    }

    private TextView loadMsg = null;
    private String mLoadingMsg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupView(View mainView, Bundle savedInstanceState) {
        loadMsg = mainView.findViewById(R.id.loading_message);
        if (mLoadingMsg != null) {
            loadMsg.setText(mLoadingMsg);
        }
    }

    public void setupData(Bundle savedInstanceState) {
    }

    @Override
    public int getConvertViewId() {
        return R.layout.d_loading;
    }

    public int getTheme() {
        return MYTHEME3;
    }

    /**
     * Before setupView has run, the view is null and the new text is dropped, not kept in
     * mLoadingMsg for later.
     */
    public void setLoadingMsg(String loadingMsg) {
        if(loadMsg != null) {
            loadMsg.setText(loadingMsg);
        }
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        return false;
    }
}
