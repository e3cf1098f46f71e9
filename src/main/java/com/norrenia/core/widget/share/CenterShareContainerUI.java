/*
 * A horizontal row of equal-width text buttons. setShareContent replaces all buttons with one per
 * channel name, and each passes that name and the share content to ShareStandIn.share when tapped.
 * item is the button factory, also used by BlackNumSharePopupWindow for its rows.
 */
package com.norrenia.core.widget.share;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenia.core.utils.Util;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.thirdloginandshare.share.ShareContent;
import com.norrenia.thirdloginandshare.share.ShareStandIn;

/**
 * 一排分享按钮，每个渠道一个，点了把分享内容交给分享服务（替身）
 */
public class CenterShareContainerUI extends LinearLayout {

    public CenterShareContainerUI(Context context) {
        super(context);
    }

    /** entry：海报分享用的内容（分享替身只收分享内容） */
    public void setShareContent(String[] channels, ShareContent shareContent, ContentCmsInfoEntry entry) {
        // Cleared first so that repeated calls replace the buttons instead of adding more; an
        // empty array leaves the row empty.
        removeAllViews();
        for (String channel : channels) {
            // Each lambda captures its own loop channel, so a tap shares to the matching channel.
            addView(item(getContext(), channel, v -> ShareStandIn.share(getContext(), channel, shareContent)));
        }
    }

    /** 等宽的文字按钮 */
    public static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        // 12dp of vertical padding, e.g. 24 px at density 2, and no horizontal padding.
        int padding = Util.dp2px(context, 12);
        view.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 splits a horizontal row evenly: four channels each take a quarter.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(listener);
        return view;
    }
}
