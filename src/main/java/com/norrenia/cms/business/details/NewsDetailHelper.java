package com.norrenia.cms.business.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ds.http.interceptor.Transformer;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.thirdloginandshare.share.ShareContent;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 内容详情页的数据和跳转
 */
public class NewsDetailHelper {
    private final Context context;

    public NewsDetailHelper(Context context) {
        this.context = context;
    }

    /** 内容详情，带广告、视频分段和正文；结果在主线程 */
    public Observable<ContentCmsInfoEntry> getContentDetail(long id) {
        return AppApiManager.getInstance().getRetrofit().create(DetailApi.class).getContent(id)
                .compose(Transformer.switchSchedulers());
    }

    /** 打开链接（浏览器里没有分享按钮，shareContent不用） */
    public void gotoWebUrl(ShareContent shareContent, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    interface DetailApi {
        @GET("api/cms/content/{id}")
        Observable<ContentCmsInfoEntry> getContent(@Path("id") long id);
    }
}
