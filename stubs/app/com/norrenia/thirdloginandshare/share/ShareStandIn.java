package com.norrenia.thirdloginandshare.share;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social share SDKs (WeChat, QQ, poster share), which cannot run here: it only
 * records each share's channel and content and toasts the channel.
 */
public class ShareStandIn {
    public static final List<String> channels = new ArrayList<>();
    public static final List<ShareContent> contents = new ArrayList<>();

    public static void share(Context context, String channel, ShareContent content) {
        channels.add(channel);
        contents.add(content);
        Toast.makeText(context, "分享到" + channel, Toast.LENGTH_SHORT).show();
    }
}
