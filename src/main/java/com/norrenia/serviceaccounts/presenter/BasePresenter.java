/*
 * Base for presenters. The view is fixed at construction and kept for the presenter's whole life.
 */
package com.norrenia.serviceaccounts.presenter;

/**
 * 持有页面，请求结果交给页面显示
 */
public abstract class BasePresenter<V> {

    protected final V mView;

    protected BasePresenter(V view) {
        mView = view;
    }
}
