/*
 * Static setters that each write one injected field of a BaseContentListFragment. Because they sit
 * in the same package, they can reach the protected fields.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import com.norrenia.serviceaccounts.adapter.HotContentAdapter;
import com.norrenia.serviceaccounts.manager.ReplyViewManager;
import com.norrenia.serviceaccounts.manager.ShareManager;
import com.norrenia.serviceaccounts.presenter.BasePresenter;

/**
 * 按dagger生成的样子：给BaseContentListFragment的注入字段赋值
 */
public final class BaseContentListFragment_MembersInjector {

    public static <P extends BasePresenter> void injectMContentAdapter(BaseContentListFragment<P> instance, HotContentAdapter mContentAdapter) {
        // Assigns the value as given; null is not checked.
        instance.mContentAdapter = mContentAdapter;
    }

    public static <P extends BasePresenter> void injectMReplyViewManager(BaseContentListFragment<P> instance, ReplyViewManager mReplyViewManager) {
        instance.mReplyViewManager = mReplyViewManager;
    }

    public static <P extends BasePresenter> void injectMShareManager(BaseContentListFragment<P> instance, ShareManager mShareManager) {
        instance.mShareManager = mShareManager;
    }
}
