/*
 * Base fragment for refreshable content lists. It inflates a layout holding a recycler view and a
 * refresh layout, and uses the injected post adapter for the list. The injected fields must be set
 * before onViewCreated, because that method hands mContentAdapter to the recycler.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.serviceaccounts.R;
import com.norrenia.serviceaccounts.adapter.HotContentAdapter;
import com.norrenia.serviceaccounts.manager.ReplyViewManager;
import com.norrenia.serviceaccounts.manager.ShareManager;
import com.norrenia.serviceaccounts.presenter.BasePresenter;

import javax.inject.Inject;

/**
 * 可刷新的内容列表
 */
public abstract class BaseContentListFragment<P extends BasePresenter> extends RefreshFragment<P> {

    /**
     * The three fields below are protected so that the injector in this package can assign them.
     */
    @Inject
    protected HotContentAdapter mContentAdapter;
    @Inject
    protected ReplyViewManager mReplyViewManager;
    @Inject
    protected ShareManager mShareManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 先接好列表，再由RefreshFragment自动刷新
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(mContentAdapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int findRefreshLayoutId() {
        // Points RefreshFragment to the refresh layout inside fragment_content_list.
        return R.id.refresh_layout;
    }
}
