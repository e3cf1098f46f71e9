package com.norrenia.serviceaccounts.net;

import com.norrenia.serviceaccounts.net.response.ColumnResponse;
import com.norrenia.serviceaccounts.net.response.PostResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 服务号接口
 */
public interface ServiceAccountApi {

    @GET("api/serviceaccounts/columns/{id}")
    Observable<ColumnResponse> column(@Path("id") long columnId);

    /** 栏目里发表的帖子，新的在前，page从1开始 */
    @GET("api/serviceaccounts/columns/{id}/posts")
    Observable<List<PostResponse>> posts(@Path("id") long columnId, @Query("page") int page, @Query("size") int size);
}
