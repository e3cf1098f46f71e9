/*
 * Draws a guide's dim overlay and places its children. onLayout computes the highlight rectangle
 * from the target's window position plus padding, then moves bubble child i next to it by the
 * rules of component i. dispatchDraw then fills everything outside the highlight and draws the
 * children on top. The highlight rectangle is shared state: onLayout writes it and dispatchDraw
 * reads it.
 */
package com.norrenia.core.widget.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.norrenia.core.utils.AndroidUtil;

/**
 * 引导的遮罩：全屏变暗，目标处挖空高亮；前几个子视图是气泡（按Component摆在目标旁边），跳过按钮按边距摆放
 */
class MaskView extends FrameLayout {
    private final GuideBuilder builder;
    private final View target;
    private final RectF highlight = new RectF();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MaskView(Context context, GuideBuilder builder, View target) {
        super(context);
        this.builder = builder;
        this.target = target;
        // Black at the builder's alpha. The alpha is read once here, so changing it later doesn't
        // affect an existing mask.
        paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
    }

    private int dp(int dp) {
        return AndroidUtil.dp2px(getContext(), dp);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so the skip button gets its FrameLayout gravity and margins; the
        // bubbles' positions are then overwritten below.
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) {
            return;
        }
        int[] t = new int[2];
        int[] m = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(m);
        // Subtracting the mask's own window position gives coordinates relative to this view: a
        // target at (100, 300) with the mask at (0, 75) gives (100, 225).
        float x0 = t[0] - m[0];
        float y0 = t[1] - m[1];
        float pad = dp(builder.padding);
        // With padding 8dp at density 2, pad is 16 px, so a 200x80 target at (100, 225) gives a
        // highlight from (84, 209) to (316, 321).
        highlight.set(x0 - pad, y0 - pad, x0 + target.getWidth() + pad, y0 + target.getHeight() + pad);
        for (int i = 0; i < builder.components.size(); i++) {
            Component c = builder.components.get(i);
            View bubble = getChildAt(i);
            int w = bubble.getMeasuredWidth();
            int h = bubble.getMeasuredHeight();
            // FIT_END puts the bubble's right edge on the highlight's right edge; otherwise its
            // left edge sits on the highlight's left edge.
            int x = (int) (c.getFitPosition() == Component.FIT_END ? highlight.right - w : highlight.left);
            // The offset is added and then x is clamped into [0, width - w]: with width 1080, w
            // 400 and x 900, x becomes 680. A bubble wider than the view gets 0.
            x = Math.max(0, Math.min(x + dp(c.getXOffset()), getWidth() - w));
            int above = (int) highlight.top - h;
            int below = (int) highlight.bottom;
            // 锚点那边放不下时放到另一边
            boolean up = c.getAnchor() == Component.ANCHOR_TOP ? above >= 0 : below + h > getHeight();
            // The y offset is applied after the side is chosen and is not clamped.
            int y = (up ? above : below) + dp(c.getYOffset());
            bubble.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        // EVEN_ODD turns the inner shape into a hole: points covered by both the full rectangle
        // and the highlight are left unfilled.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null && builder.graphStyle == 1) {
            // The radius is half the shorter side, so a 232x112 highlight gets a circle of radius
            // 56 around its centre.
            float r = Math.min(highlight.width(), highlight.height()) / 2;
            path.addCircle(highlight.centerX(), highlight.centerY(), r, Path.Direction.CW);
        } else if (target != null) {
            path.addRoundRect(highlight, dp(builder.corner), dp(builder.corner), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        // Children are drawn after the dim layer so that bubbles and the skip button appear above
        // it.
        super.dispatchDraw(canvas);
    }
}
