/*
 * A column topic: the id identifies it, and the name is shown between # marks.
 */
package com.norrenia.serviceaccounts.net.response;

/**
 * 栏目下的话题
 */
public class TopicResponse {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
