/*
 * Process-wide cache of columns keyed by id. PublishListPresenter fills it on each first-page
 * load, and later readers take the latest copy.
 */
package com.norrenia.serviceaccounts.manager;

import com.norrenia.serviceaccounts.net.response.ColumnResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 取到的栏目按id缓存，发帖页据此决定要不要话题、可见范围
 */
public class ColumnCacheManager {

    /**
     * ConcurrentHashMap so that put and get can run on different threads.
     */
    private static final Map<Long, ColumnResponse> sColumns = new ConcurrentHashMap<>();

    public static void put(ColumnResponse column) {
        // A later column with the same id replaces the earlier one.
        sColumns.put(column.getId(), column);
    }

    public static ColumnResponse getColumnById(long columnId) {
        // Returns null for a column that has not been loaded yet.
        return sColumns.get(columnId);
    }
}
