/*
 * Callback asked to load one page of a given size.
 */
package com.norrenia.serviceaccounts.view.refresh;

/**
 * 下拉刷新（第一页）或上拉加载（下一页）时请求这一页，请求结束后调用RefreshLoader.finishRequest
 */
public interface OnRefreshListener {

    void onLoad(int page, int pageSize);
}
