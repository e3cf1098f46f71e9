/*
 * Singleton facade over a Retrofit interface for content endpoints: comments, likes on comments
 * and on content, and favorites. The wrapper methods return the Service call directly, except
 * deleteCmsCommend, which hands its call to DataRequest together with a callback. Like and
 * favorite each use one path, with POST to add and DELETE to remove.
 */
package com.norrenia.cms.api;

import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.modulecommon.cms.model.CommendCmsEntry;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 内容详情及其评论、点赞、收藏接口
 */
public class CmsApi {
    private static final CmsApi instance = new CmsApi();

    public static CmsApi getInstance() {
        return instance;
    }

    /**
     * Builds a Service proxy from the AppApiManager Retrofit on every call; NewsDetailHelper also
     * calls it to reach endpoints that have no wrapper here.
     */
    public Service service() {
        return AppApiManager.getInstance().getRetrofit().create(Service.class);
    }

    public Observable<String> sendComment(long id, Map<String, Object> options) {
        return service().sendComment(id, options);
    }

    public Observable<String> cmsContentLike(long id) {
        return service().like(id);
    }

    public Observable<String> cmsContentLikeCancel(long id) {
        return service().likeCancel(id);
    }

    public Observable<String> cmsCollect(long id, boolean collect) {
        // One flag picks the verb: true posts to the favorite path, false deletes from it.
        return collect ? service().collect(id) : service().collectCancel(id);
    }

    /** 已收藏时为 true */
    public Observable<String> getCollectState(long id) {
        return service().collectState(id);
    }

    /** 删除自己的评论（type 0 内容评论，接口只要id） */
    public void deleteCmsCommend(long id, int type, DataRequest.DataCallback<String> callback) {
        DataRequest.request(service().deleteComment(id), false, null, callback);
    }

    /**
     * Response shape of the paged comment list: the total count across all pages, plus the items
     * of this page.
     */
    public static class CommendPage {
        public long total;
        public List<CommendCmsEntry> list;
    }

    /**
     * Paths are relative to the Retrofit base URL; {id} is a content id under content/ and a
     * comment id under comment/.
     */
    public interface Service {
        @GET("api/cms/content/{id}")
        Observable<ContentCmsInfoEntry> getContent(@Path("id") long id);

        /**
         * page is sent as a query parameter and starts at 1, per NewsDetailHelper's rule.
         */
        @GET("api/cms/content/{id}/comments")
        Observable<CommendPage> commentList(@Path("id") long id, @Query("page") int page);

        @POST("api/cms/content/{id}/comments")
        Observable<String> sendComment(@Path("id") long id, @Body Map<String, Object> options);

        @DELETE("api/cms/comment/{id}")
        Observable<String> deleteComment(@Path("id") long id);

        /** true：状态改变了 */
        @POST("api/cms/comment/{id}/like")
        Observable<Boolean> commentLike(@Path("id") long id);

        @DELETE("api/cms/comment/{id}/like")
        Observable<Boolean> commentLikeCancel(@Path("id") long id);

        @POST("api/cms/content/{id}/like")
        Observable<String> like(@Path("id") long id);

        @DELETE("api/cms/content/{id}/like")
        Observable<String> likeCancel(@Path("id") long id);

        @POST("api/cms/content/{id}/favorite")
        Observable<String> collect(@Path("id") long id);

        @DELETE("api/cms/content/{id}/favorite")
        Observable<String> collectCancel(@Path("id") long id);

        @GET("api/cms/content/{id}/favorite")
        Observable<String> collectState(@Path("id") long id);
    }
}
