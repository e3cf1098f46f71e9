/*
 * Presenter for creating a post. uploadAttachments sends the media one by one, reports progress
 * after each, and calls uploadSucceed with all results when every upload is done. cancelUpload
 * stops that chain through the disposable it keeps. publish sends the post body and brackets the
 * request with beforeRequest and afterRequest.
 */
package com.norrenia.serviceaccounts.presenter;

import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.serviceaccounts.contact.NewPublishContract;
import com.norrenia.serviceaccounts.net.ServiceAccountApi;
import com.norrenia.serviceaccounts.net.request.AttachmentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 逐个上传附件并报告进度，传完交给页面发表
 */
public class NewPublishPresenter extends BasePresenter<NewPublishContract.View> implements NewPublishContract.Presenter {

    private final long mColumnId;
    /**
     * Created once per presenter and shared by uploads and publish.
     */
    private final ServiceAccountApi mApi = AppApiManager.getInstance().getRetrofit().create(ServiceAccountApi.class);
    /**
     * Set on subscribe, so cancelUpload can stop the chain. A second upload replaces it, so only
     * the latest chain can be cancelled.
     */
    private Disposable mUpload;

    public NewPublishPresenter(long columnId, NewPublishContract.View view) {
        super(view);
        mColumnId = columnId;
    }

    @Override
    public void uploadAttachments(int type, List<LocalMedia> medias) {
        // Filled in upload order. It is only read on the callbacks, and the final list goes to
        // uploadSucceed.
        List<AttachmentFile> uploaded = new ArrayList<>();
        // concatMap starts each upload only after the previous one completes, which keeps results
        // in media order and progress steady.
        Observable.fromIterable(medias).concatMap(media -> {
            File file = new File(media.getRealPath());
            // The file is sent as the raw body, typed by its MIME type and named by its file name.
            return mApi.upload(file.getName(), RequestBody.create(MediaType.parse(media.getMimeType()), file));
        }).compose(Transformer.switchSchedulers()).doOnSubscribe(d -> mUpload = d).subscribe(new CommonObserver<AttachmentFile>() {
            @Override
            protected void onSuccess(AttachmentFile file) {
                uploaded.add(file);
                // Fraction of media done: 2 of 4 gives 0.5. For the last item n / (float) n is
                // exactly 1, which marks the video as done.
                float pos = uploaded.size() / (float) medias.size();
                // Only type 1 counts as video; any other value reports image progress.
                if (type == 1) {
                    mView.showVideoProgress(pos, pos == 1);
                } else {
                    mView.showImageProgress(pos, uploaded.size(), medias.size());
                }
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // The first failure ends the chain, and the media not yet sent are skipped.
                mView.publishFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Reached only when every upload succeeded. An empty media list comes straight
                // here with an empty result and no progress calls. A disposed chain never gets
                // here.
                mView.uploadSucceed(uploaded);
            }
        });
    }

    @Override
    public void cancelUpload() {
        if (mUpload != null) {
            mUpload.dispose();
        }
    }

    @Override
    public void publish(String content, List<Long> topicIds, List<AttachmentFile> attachmentFiles, boolean authorVisibleOnly) {
        // Keys must match what the publish endpoint reads.
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        body.put("topicIds", topicIds);
        body.put("attachments", attachmentFiles);
        body.put("authorVisibleOnly", authorVisibleOnly);
        mView.beforeRequest();
        mApi.publish(mColumnId, body).compose(Transformer.switchSchedulers()).subscribe(new CommonObserver<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject post) {
                mView.afterRequest();
                // The response's "id" field is read as a long.
                mView.publishSucceed(post.get("id").getAsLong());
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                mView.afterRequest();
                mView.publishFailed(e.getMessage());
            }
        });
    }
}
