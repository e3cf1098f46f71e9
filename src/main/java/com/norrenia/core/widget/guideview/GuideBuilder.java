/*
 * Collects guide settings through chained setters into package-visible fields, which Guide and
 * MaskView read directly. createGuide passes this builder itself, not a copy, so setters called
 * before show still change what that guide displays.
 */
package com.norrenia.core.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导的配置：目标（视图或tag）、遮罩透明度、高亮形状、气泡和跳过按钮
 */
public class GuideBuilder {
    View targetView;
    String targetTag;
    /**
     * Default mask alpha 150 out of 255.
     */
    int alpha = 150;
    /**
     * Corner radius and padding are dp; both default to 0, which gives a sharp rectangle exactly
     * the target's size.
     */
    int corner;
    int padding;
    /**
     * The default 0 means a rectangle; only 1 gives a circle.
     */
    int graphStyle;
    boolean autoDismiss = true;
    /**
     * Order matters: the component at index i is laid out as mask child i.
     */
    final List<Component> components = new ArrayList<>();
    View skipView;
    int skipPaddingH;
    int skipPaddingV;
    /**
     * Left, top, right, bottom in dp.
     */
    final int[] skipMargins = new int[4];

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** 显示时在Activity的视图树里按tag找目标 */
    public GuideBuilder setTargetViewTAG(String tag) {
        this.targetTag = tag;
        return this;
    }

    /** 遮罩透明度 0-255 */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** 高亮矩形的圆角（dp） */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** 高亮区域比目标大出的边距（dp），负数缩小 */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** 1 圆形，其他为矩形 */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        this.graphStyle = style;
        return this;
    }

    /** false：点击遮罩不关闭 */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // Components accumulate; nothing clears this list, so every call adds one more bubble.
        components.add(component);
        return this;
    }

    /** 跳过按钮，放在遮罩右上角；两个数为它水平、垂直的内边距（dp） */
    public GuideBuilder setSkipView(View skipView, int paddingH, int paddingV) {
        this.skipView = skipView;
        this.skipPaddingH = paddingH;
        this.skipPaddingV = paddingV;
        return this;
    }

    /** 跳过按钮的外边距（dp） */
    public GuideBuilder setSkipViewMargins(int left, int top, int right, int bottom) {
        skipMargins[0] = left;
        skipMargins[1] = top;
        skipMargins[2] = right;
        skipMargins[3] = bottom;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
