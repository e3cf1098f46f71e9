/*
 * One post in a column; only its text is kept.
 */
package com.norrenia.serviceaccounts.net.response;

/**
 * 栏目里发表的一条帖子
 */
public class PostResponse {

    private String content;

    public String getContent() {
        return content;
    }
}
