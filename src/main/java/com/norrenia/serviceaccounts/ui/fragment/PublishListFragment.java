/*
 * Post list of one column. It builds its presenter and collaborators in onCreate. Refresh and
 * load-more requests go through onLoad to the presenter, and the results come back to showPosts.
 * onNetError comes from BaseFragment.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norrenia.serviceaccounts.adapter.HotContentAdapter;
import com.norrenia.serviceaccounts.manager.ReplyViewManager;
import com.norrenia.serviceaccounts.manager.ShareManager;
import com.norrenia.serviceaccounts.net.response.PostResponse;
import com.norrenia.serviceaccounts.presenter.PublishListPresenter;

import java.util.List;

/**
 * 栏目里发表的帖子（参数"id"为栏目id）：打开即刷新，下拉重载第一页，上拉加载下一页
 */
public class PublishListFragment extends BaseContentListFragment<PublishListPresenter> implements PublishListPresenter.View {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" argument gives -1, and that value is sent to the server as the column id.
        long columnId = getArguments() == null ? -1 : getArguments().getLong("id", -1);
        // Injection runs here, before the view is created, so mContentAdapter is set by the time
        // onViewCreated binds it. The presenter lambda captures this fragment's column id.
        PublishListFragment_MembersInjector.create(() -> new PublishListPresenter(columnId, this),
                HotContentAdapter::new, ReplyViewManager::new, ShareManager::new).injectMembers(this);
    }

    @Override
    public void onLoad(int page, int pageSize) {
        mPresenter.loadPosts(page, pageSize);
    }

    @Override
    public void showPosts(boolean firstPage, List<PostResponse> posts) {
        if (firstPage) {
            // Page 1 replaces the list; later pages append, and an empty page adds nothing.
            mContentAdapter.setNewData(posts);
        } else {
            mContentAdapter.addData(posts);
        }
        // Reports success back to the refresh handling, so the page just loaded is recorded.
        onLoadComplete(true);
    }
}
