/*
 * Column settings from the server; PublishListPresenter stores each one in ColumnCacheManager by
 * id for the post-creation page.
 */
package com.norrenia.serviceaccounts.net.response;

/**
 * 栏目：模板类型为1时发帖可选仅作者可见；topicNeeded时发帖必须选话题
 */
public class ColumnResponse {

    private long id;
    /**
     * Name kept as spelled, since it must match the field read from the response.
     */
    private int templeteType;
    private boolean topicNeeded;

    public long getId() {
        return id;
    }

    public int getTempleteType() {
        return templeteType;
    }

    public boolean isTopicNeeded() {
        return topicNeeded;
    }
}
