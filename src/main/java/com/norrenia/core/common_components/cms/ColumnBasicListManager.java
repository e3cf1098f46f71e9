/*
 * Process-wide holder for one comment count. A single instance is created eagerly, and the value
 * starts at 0 and changes only through the setter.
 */
package com.norrenia.core.common_components.cms;

/**
 * 列表共用的数据：当前内容的评论总数
 */
public class ColumnBasicListManager {
    private static final ColumnBasicListManager instance = new ColumnBasicListManager();
    private long cmsCommendTotal;

    public static ColumnBasicListManager getInstance() {
        return instance;
    }

    public long getCmsCommendTotal() {
        return cmsCommendTotal;
    }

    public void setCmsCommendTotal(long cmsCommendTotal) {
        this.cmsCommendTotal = cmsCommendTotal;
    }
}
