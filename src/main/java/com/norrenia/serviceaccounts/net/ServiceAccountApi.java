/*
 * Retrofit interface for service-account columns. It fetches a column, its posts and its topics,
 * uploads one attachment per call, and publishes a post. Each method returns an RxJava Observable
 * that sends its request only when subscribed.
 */
package com.norrenia.serviceaccounts.net;

import com.google.gson.JsonObject;
import com.norrenia.serviceaccounts.net.request.AttachmentFile;
import com.norrenia.serviceaccounts.net.response.ColumnResponse;
import com.norrenia.serviceaccounts.net.response.PostResponse;
import com.norrenia.serviceaccounts.net.response.TopicResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 服务号接口
 */
public interface ServiceAccountApi {

    /**
     * Column details, cached by PublishListPresenter through ColumnCacheManager.
     */
    @GET("api/serviceaccounts/columns/{id}")
    Observable<ColumnResponse> column(@Path("id") long columnId);

    /** 栏目里发表的帖子，新的在前，page从1开始 */
    @GET("api/serviceaccounts/columns/{id}/posts")
    Observable<List<PostResponse>> posts(@Path("id") long columnId, @Query("page") int page, @Query("size") int size);

    /**
     * All topics of the column in a single list, with no paging.
     */
    @GET("api/serviceaccounts/columns/{id}/topics")
    Observable<List<TopicResponse>> topics(@Path("id") long columnId);

    /** 上传一个附件，请求体就是文件内容 */
    @POST("api/serviceaccounts/attachments")
    Observable<AttachmentFile> upload(@Query("name") String name, @Body RequestBody file);

    /** 发表帖子，返回发表的帖子（含id） */
    @POST("api/serviceaccounts/columns/{id}/posts")
    Observable<JsonObject> publish(@Path("id") long columnId, @Body Map<String, Object> body);
}
