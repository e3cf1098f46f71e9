/*
 * Pull-to-refresh and load-more control that keeps track of the page number; the implementation
 * decides which page each gesture asks for.
 */
package com.norrenia.serviceaccounts.view.refresh;

/**
 * 下拉刷新、上拉加载和页码
 */
public interface RefreshLoader {

    void setRefreshListener(OnRefreshListener listener);

    /** 接上下拉、上拉 */
    void setUpRefresh();

    /**
     * Starts a refresh as if the user had pulled down.
     */
    void autoRefresh();

    /** 结束正在进行的刷新或加载，成功时记下这一页 */
    void finishRequest(boolean success);
}
