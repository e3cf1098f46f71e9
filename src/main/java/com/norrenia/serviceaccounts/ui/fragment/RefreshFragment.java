/*
 * Abstract base for pull-to-refresh fragments. After the view is created, it finds the
 * SmartRefreshLayout by the id the subclass supplies, wraps it in a SmartRefreshLoader and
 * registers itself as the refresh listener. It then starts a refresh at once unless canAutoRefresh
 * is overridden to return false. Subclasses end each load through onLoadComplete or
 * finishRequestLoad, and a network error ends it as failed.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenia.serviceaccounts.presenter.BasePresenter;
import com.norrenia.serviceaccounts.view.refresh.OnRefreshListener;
import com.norrenia.serviceaccounts.view.refresh.RefreshLoader;
import com.norrenia.serviceaccounts.view.refresh.SmartRefreshLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshFragment<P extends BasePresenter>  extends BaseFragment<P> implements OnRefreshListener {

    protected RefreshLoader mRefreshLoader;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires findRefreshLayoutId to name a SmartRefreshLayout in this view; the
        // values 20 and 1 go straight to the loader.
        View refresh = view.findViewById(findRefreshLayoutId());
        mRefreshLoader = new SmartRefreshLoader((SmartRefreshLayout) refresh, 20, 1);
        mRefreshLoader.setRefreshListener(this);
        mRefreshLoader.setUpRefresh();
        if (canAutoRefresh()) {
            mRefreshLoader.autoRefresh();
        }
    }

    protected boolean canAutoRefresh() {
        return true;
    }

    protected abstract int findRefreshLayoutId();

    /**
     * The loader exists only after onViewCreated, so this and the other finish calls must come
     * after that point.
     */
    protected void onLoadComplete(boolean loadSuccess) {
        mRefreshLoader.finishRequest(loadSuccess);
    }

    @Override
    public void onNetError() {
        super.onNetError();
        mRefreshLoader.finishRequest(false);
    }

    protected void finishRequestLoad(boolean loadSuccess) {
        mRefreshLoader.finishRequest(loadSuccess);
    }

}
