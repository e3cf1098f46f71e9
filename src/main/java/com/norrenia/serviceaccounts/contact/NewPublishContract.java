/*
 * Contract between the post-creation page and its presenter. The presenter uploads the chosen
 * media, reports progress, and hands back the resulting attachments through uploadSucceed. The
 * page then calls publish with the text, topic ids and those attachments.
 */
package com.norrenia.serviceaccounts.contact;

import com.luck.picture.lib.entity.LocalMedia;
import com.norrenia.serviceaccounts.net.request.AttachmentFile;

import java.util.List;

/**
 * 发帖：先上传附件，再发表
 */
public interface NewPublishContract {

    interface View {
        /** pos：0到1 */
        void showVideoProgress(float pos, boolean done);

        /** 已传current个，共total个 */
        void showImageProgress(float pos, int current, int total);

        /**
         * Called once after every attachment has uploaded; the list is in upload order.
         */
        void uploadSucceed(List<AttachmentFile> attachmentFiles);

        /**
         * Receives the id the server gave the new post.
         */
        void publishSucceed(long id);

        /**
         * Used for both upload and publish failures.
         */
        void publishFailed(String message);

        /**
         * beforeRequest and afterRequest bracket the publish call; afterRequest comes on both
         * success and failure.
         */
        void beforeRequest();

        void afterRequest();

        void onNetError();

        void toastMessage(String message);
    }

    interface Presenter {
        /** type：0图片，1视频 */
        void uploadAttachments(int type, List<LocalMedia> medias);

        void cancelUpload();

        /**
         * attachmentFiles are expected to be the list passed to uploadSucceed.
         */
        void publish(String content, List<Long> topicIds, List<AttachmentFile> attachmentFiles, boolean authorVisibleOnly);
    }
}
