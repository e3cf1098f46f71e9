/*
 * Empty class with an @Inject constructor, so it can be injected into content lists.
 */
package com.norrenia.serviceaccounts.manager;

import javax.inject.Inject;

/**
 * 内容列表的回复框管理，注入到列表页
 */
public class ReplyViewManager {

    @Inject
    public ReplyViewManager() {
    }
}
