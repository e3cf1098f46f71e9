/*
 * One static setter for the injected presenter of a BaseFragment.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import com.norrenia.serviceaccounts.presenter.BasePresenter;

/**
 * 按dagger生成的样子：给BaseFragment的注入字段赋值
 */
public final class BaseFragment_MembersInjector {

    /**
     * Same package, so it can write the protected field; null is not checked.
     */
    public static <P extends BasePresenter> void injectMPresenter(BaseFragment<P> instance, P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
