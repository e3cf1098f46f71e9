/*
 * Attachment record returned by the upload call and sent back unchanged in the publish body.
 */
package com.norrenia.serviceaccounts.net.request;

/**
 * 上传好的附件，发表时随帖子提交
 */
public class AttachmentFile {

    private long id;
    private String name;
    private String mimeType;
}
