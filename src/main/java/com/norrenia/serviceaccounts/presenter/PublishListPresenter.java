/*
 * Loads a column's posts page by page. For page 1 it first fetches the column and caches it in
 * ColumnCacheManager, then fetches the posts. Results go to showPosts together with the first-page
 * flag, and any failure goes to onNetError.
 */
package com.norrenia.serviceaccounts.presenter;

import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.serviceaccounts.manager.ColumnCacheManager;
import com.norrenia.serviceaccounts.net.ServiceAccountApi;
import com.norrenia.serviceaccounts.net.response.PostResponse;

import java.util.List;

import io.reactivex.Observable;

/**
 * 栏目里发表的帖子，分页加载；加载第一页时先取栏目并存进ColumnCacheManager
 */
public class PublishListPresenter extends BasePresenter<PublishListPresenter.View> {

    public interface View {
        void showPosts(boolean firstPage, List<PostResponse> posts);

        void onNetError();
    }

    private final long mColumnId;

    public PublishListPresenter(long columnId, View view) {
        super(view);
        mColumnId = columnId;
    }

    public void loadPosts(int page, int pageSize) {
        ServiceAccountApi api = AppApiManager.getInstance().getRetrofit().create(ServiceAccountApi.class);
        boolean firstPage = page == 1;
        // Retrofit sends nothing until subscription, so replacing this Observable for page 1 does
        // not send an extra request.
        Observable<List<PostResponse>> posts = api.posts(mColumnId, page, pageSize);
        if (firstPage) {
            // The column is cached before the posts are requested. If the column call fails, page
            // 1 fails as a whole and no posts are loaded.
            posts = api.column(mColumnId).doOnNext(ColumnCacheManager::put).flatMap(column -> api.posts(mColumnId, page, pageSize));
        }
        posts.compose(Transformer.switchSchedulers()).subscribe(new CommonObserver<List<PostResponse>>() {
            @Override
            protected void onSuccess(List<PostResponse> list) {
                // firstPage tells the view whether to replace or append.
                mView.showPosts(firstPage, list);
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                mView.onNetError();
            }
        });
    }
}
