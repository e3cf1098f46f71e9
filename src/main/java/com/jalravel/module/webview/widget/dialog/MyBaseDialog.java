/*
 * Template for dialog fragments: subclasses supply the layout, theme, window gravity and
 * cancelability. The base applies cancelability in onCreate. In onCreateView it inflates the
 * layout, sets the window gravity, then calls setupView and after it setupData on the new view.
 */
package com.jalravel.module.webview.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalravel.module.webview.R;

/**
 * 对话框基类：子类给出布局、主题、位置和是否可取消，在setupView/setupData里初始化
 */
public abstract class MyBaseDialog extends DialogFragment {

    /** 底部弹出的对话框主题 */
    public static final int MYTHEME1 = R.style.MyDialogTheme1;
    /** 居中的加载框主题 */
    public static final int MYTHEME3 = R.style.MyDialogTheme3;

    public abstract int getConvertViewId();

    public abstract void setupView(View mainView, Bundle savedInstanceState);

    public abstract void setupData(Bundle savedInstanceState);

    /** DialogFragment建对话框时使用这个主题 */
    @Override
    public abstract int getTheme();

    public abstract int displayWindowLocation();

    public abstract boolean cancelable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cancelable() is read once each time the fragment is created; a later change in its
        // result has no effect until the fragment is created again.
        setCancelable(cancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 对话框在onCreateView之前已经建好，setupView里可以设置窗口
        View mainView = inflater.inflate(getConvertViewId(), container, false);
        // Setup runs in a fixed order: window gravity, then views, then data, so setupData can use
        // views that setupView has prepared.
        getDialog().getWindow().setGravity(displayWindowLocation());
        setupView(mainView, savedInstanceState);
        setupData(savedInstanceState);
        return mainView;
    }
}
