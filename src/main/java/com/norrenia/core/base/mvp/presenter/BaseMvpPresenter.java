/*
 * Base presenter that keeps the view passed to attachView in mView for subclasses; mView is null
 * until then.
 */
package com.norrenia.core.base.mvp.presenter;

/**
 * MVP的Presenter基类：持有页面（View）
 */
public class BaseMvpPresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
