/*
 * Base fragment whose presenter is set by an injector instead of being created by the fragment.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import androidx.fragment.app.Fragment;

import com.norrenia.serviceaccounts.presenter.BasePresenter;

import javax.inject.Inject;

/**
 * 带Presenter的页面，Presenter由注入器填入
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    @Inject
    protected P mPresenter;

    /** 请求失败（提示已由请求弹出），子类结束等待中的刷新 */
    public void onNetError() {
    }
}
