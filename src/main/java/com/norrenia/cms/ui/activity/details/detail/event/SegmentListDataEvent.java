/*
 * Immutable event that pairs a content id with its segment list; only the id and whether the list
 * is empty are exposed.
 */
package com.norrenia.cms.ui.activity.details.detail.event;

import java.util.List;

/**
 * 详情页拿到内容后发出：这条内容的视频分段
 */
public class SegmentListDataEvent {
    private final long contentId;
    private final List<?> segments;

    public SegmentListDataEvent(long contentId, List<?> segments) {
        this.contentId = contentId;
        this.segments = segments;
    }

    public long getContentId() {
        return contentId;
    }

    /**
     * A null list counts as empty, the same as a list with no items.
     */
    public boolean isEmpty() {
        return segments == null || segments.isEmpty();
    }
}
