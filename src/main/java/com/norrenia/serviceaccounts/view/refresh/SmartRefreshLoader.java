/*
 * RefreshLoader on SmartRefreshLayout. Pull-down asks for the first page, and pull-up asks for one
 * past the last loaded page. finishRequest advances the loaded page only on success and ends
 * whichever gesture is running.
 */
package com.norrenia.serviceaccounts.view.refresh;

import android.view.Gravity;
import android.widget.TextView;

import com.norrenia.serviceaccounts.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

/**
 * 用SmartRefreshLayout实现的RefreshLoader
 */
public class SmartRefreshLoader implements RefreshLoader {

    private final SmartRefreshLayout mLayout;
    private final int mPageSize;
    private final int mFirstPage;
    /** 已加载到的页 */
    private int mPage;
    /** 正在请求的页 */
    private int mRequestPage;
    private OnRefreshListener mListener;

    public SmartRefreshLoader(SmartRefreshLayout layout, int pageSize, int firstPage) {
        mLayout = layout;
        mPageSize = pageSize;
        mFirstPage = firstPage;
        // Starts one below the first page, so a load-more before any success asks for the first
        // page. With firstPage 1, mPage is 0.
        mPage = firstPage - 1;
    }

    @Override
    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public void setUpRefresh() {
        // 没有设置底部样式时SmartRefreshLayout不能上拉，给一个"正在加载…"
        TextView footer = new TextView(mLayout.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setText(R.string.sa_loading_more);
        mLayout.setRefreshFooter(new RefreshFooterWrapper(footer));
        // setRefreshListener must be called before the first gesture, because request calls the
        // listener directly.
        mLayout.setOnRefreshListener(layout -> request(mFirstPage));
        // With page 2 loaded this asks for 3. After a failure mPage stays put, so the next pull
        // asks for the same page again.
        mLayout.setOnLoadMoreListener(layout -> request(mPage + 1));
    }

    private void request(int page) {
        // Remembered so that finishRequest knows which page to record.
        mRequestPage = page;
        mListener.onLoad(page, mPageSize);
    }

    @Override
    public void autoRefresh() {
        mLayout.autoRefresh();
    }

    @Override
    public void finishRequest(boolean success) {
        if (success) {
            // A successful refresh after page 3 was loaded sets mPage back to the first page.
            mPage = mRequestPage;
        }
        // Uses the layout's own loading state to choose which gesture to end.
        if (mLayout.isLoading()) {
            mLayout.finishLoadMore(success);
        } else {
            mLayout.finishRefresh(success);
        }
    }
}
