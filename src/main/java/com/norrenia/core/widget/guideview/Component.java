/*
 * Describes a bubble that a guide places beside its highlighted target. MaskView gets the bubble's
 * view from getView, then reads the anchor, the alignment and the dp offsets to position it.
 */
package com.norrenia.core.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导里放在目标旁边的气泡
 */
public interface Component {
    /** 锚点：气泡在目标的上边（放不下时改到下边） */
    int ANCHOR_TOP = 2;
    /** 锚点：气泡在目标的下边（放不下时改到上边） */
    int ANCHOR_BOTTOM = 4;
    /** 对齐：气泡左边对齐目标左边 */
    int FIT_START = 16;
    /** 对齐：气泡右边对齐目标右边 */
    int FIT_END = 32;

    /**
     * Called once for each component on every show, and the views are added to the mask in the
     * order the components were added.
     */
    View getView(LayoutInflater inflater);

    int getAnchor();

    /**
     * MaskView only compares this with FIT_END; any other value aligns the bubble's left edge with
     * the highlight.
     */
    int getFitPosition();

    /** 水平偏移（dp，向右为正） */
    int getXOffset();

    /** 垂直偏移（dp，向下为正） */
    int getYOffset();
}
