/*
 * Maps a content entry onto a web-page ShareContent: the title, the summary or a default string,
 * the thumbnail, the id, and a URL formed from the configured prefix.
 */
package com.norrenia.cms.util;

import android.text.TextUtils;

import com.norrenia.cms.R;
import com.norrenia.core.CoreApp;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.thirdloginandshare.share.ShareContent;

public class CmsExtensionMethods {

    /** 内容的分享信息：没有摘要时用默认文案，地址为分享前缀加id */
    public static ShareContent getShareContent(ContentCmsInfoEntry entry) {
        ShareContent share = new ShareContent();
        share.title = entry.getTitle();
        share.disc = TextUtils.isEmpty(entry.getSummary())
                ? CoreApp.getInstance().getString(R.string.share_content) : entry.getSummary();
        share.thumb = entry.getThumb();
        share.setId(entry.getId());
        share.type = ShareContent.UrlType.WebPage;
        // The id is appended directly after the prefix with no separator added, for example id 42
        // adds "42", so the prefix must supply any slash.
        share.url = AppApiManager.getInstance().getContentShareUrl() + entry.getId();
        return share;
    }
}
