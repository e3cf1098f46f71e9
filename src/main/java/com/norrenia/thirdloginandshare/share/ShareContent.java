/*
 * Content to share, with public text fields, a link type, and private id and request type values.
 */
package com.norrenia.thirdloginandshare.share;

/**
 * 分享的内容
 */
public class ShareContent {
    public String title;
    public String disc; // 描述
    public String thumb; // 缩略图地址或本地文件
    public String url;
    public UrlType type;
    /**
     * id and reqType can only be changed through their setters.
     */
    private long id;
    private int reqType;

    public enum UrlType {
        /**
         * WebPage is the only link type defined.
         */
        WebPage
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public void setReqType(int reqType) { this.reqType = reqType; }
}
