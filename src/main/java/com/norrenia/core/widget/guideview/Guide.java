/*
 * Puts a configured guide over an Activity. show resolves the target, builds a MaskView, adds one
 * bubble per component in order, then the optional skip button, and attaches the mask to the decor
 * view; dismiss detaches it again. MaskView lays out child i for component i, so bubbles have to
 * be the first children. The only state is the current mask, which dismiss sets back to null.
 */
package com.norrenia.core.widget.guideview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrenia.core.utils.AndroidUtil;

/**
 * 一个引导：show 在Activity上盖一层全屏遮罩，dismiss 移除
 */
public class Guide {
    private final GuideBuilder builder;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An explicit view wins over the tag. If neither yields a view, target is null: MaskView
        // then cuts no hole and skips its own bubble placement.
        View target = builder.targetView != null ? builder.targetView : decor.findViewWithTag(builder.targetTag);
        mask = new MaskView(activity, builder, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Bubbles go in before the skip view so that child index i matches component i in
        // MaskView.onLayout.
        for (Component component : builder.components) {
            mask.addView(component.getView(inflater), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View skip = builder.skipView;
        if (skip != null) {
            // The builder keeps dp values, and these convert them to pixels. The same horizontal
            // and vertical padding is used on both sides.
            int h = AndroidUtil.dp2px(activity, builder.skipPaddingH);
            int v = AndroidUtil.dp2px(activity, builder.skipPaddingV);
            skip.setPadding(h, v, h, v);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            // Array order is left, top, right, bottom, each converted from dp; all are 0 unless
            // setSkipViewMargins was called.
            int[] m = builder.skipMargins;
            lp.setMargins(AndroidUtil.dp2px(activity, m[0]), AndroidUtil.dp2px(activity, m[1]),
                    AndroidUtil.dp2px(activity, m[2]), AndroidUtil.dp2px(activity, m[3]));
            mask.addView(skip, lp);
        }
        // 遮罩总是拦下点击；autoDismiss 时点击遮罩关闭
        mask.setClickable(true);
        if (builder.autoDismiss) {
            mask.setOnClickListener(view -> dismiss());
        }
        // Added after every existing child and at full size, so it covers the whole window
        // content.
        decor.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dismiss() {
        // Calling this before show, or a second time, does nothing, because mask is null or
        // already has no parent.
        if (mask != null && mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }
}
