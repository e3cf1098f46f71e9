/*
 * Hosts a CenterShareContainerUI that offers five fixed share targets for a CMS article.
 * setContentEntry stores the entry and builds a ShareContent from it through getShareContent. It
 * then hands the labels, the content and the entry to the container. The entry must be stored
 * first, because getShareContent reads the field rather than a parameter.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenia.cms.R;
import com.norrenia.cms.ui.activity.details.detail.BlockType;
import com.norrenia.core.common_components.uploadfile.FileUtil;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.widget.share.CenterShareContainerUI;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.thirdloginandshare.share.ShareContent;

public class CmsCenterShareView extends FrameLayout implements ICmsContentView {
    ContentCmsInfoEntry cmsInfoEntry;
    CenterShareContainerUI shareContainerUI;
    /**
     * Target labels passed unchanged to the container; each call to setContentEntry sends the same
     * five.
     */
    String [] userShare = new String[] {
            "海报分享",
            "微信好友",
            "朋友圈",
            "QQ好友",
            "QQ空间"};

    public CmsCenterShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shareContainerUI = new CenterShareContainerUI(context);
        addView(shareContainerUI);
    }

    public CmsCenterShareView(@NonNull Context context) {
        this(context,null);
    }

    public CmsCenterShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    public void setContentEntry(@NonNull ContentCmsInfoEntry cmsInfoEntry) {
        // Must come before getShareContent below, which returns an empty ShareContent while this
        // field is null.
        this.cmsInfoEntry = cmsInfoEntry;
        shareContainerUI.setShareContent(userShare,getShareContent(),cmsInfoEntry);
    }

    /**
     * Builds a fresh ShareContent on each call. The description falls back from the share remark,
     * to the summary, to the R.string.share_content text.
     */
    private ShareContent getShareContent(){
        ShareContent shareContent = new ShareContent();
        if (cmsInfoEntry == null)
            return shareContent;

        shareContent.title = cmsInfoEntry.getTitle();
        if (!TextUtils.isEmpty(cmsInfoEntry.getShareRemark())) {
            shareContent.disc = cmsInfoEntry.getShareRemark();
        } else {
            if (TextUtils.isEmpty(cmsInfoEntry.getSummary())) {
                shareContent.disc = getResources().getString(R.string.share_content);
            } else
                shareContent.disc = cmsInfoEntry.getSummary();

        }

        shareContent.setId(cmsInfoEntry.getId());
        shareContent.setReqType(1);
        // A BuildApk.LIANGSHAN build always uses a drawable saved locally by FileUtil as the
        // thumbnail, whatever thumbnails the entry has.
        if (AppBuildManager.getInstance().getBuildApk() == BuildApk.LIANGSHAN) { //如果是两山，给的默认图标
            shareContent.thumb = FileUtil.saveDrawableToLocal(getContext());
        } else {
                //得到图片地址
            if (cmsInfoEntry.getThumbnail_urls() != null && !cmsInfoEntry.getThumbnail_urls().isEmpty()) {
                // Only the first thumbnail URL is used; when the list is null or empty, the
                // thumbnail is left unset.
                shareContent.thumb = cmsInfoEntry.getThumbnail_urls().get(0);

            }
        }
        shareContent.type = ShareContent.UrlType.WebPage;
        // When nothing has set a URL yet, the configured content share URL is used with the
        // content id appended directly, with no separator added.
        if (TextUtils.isEmpty(shareContent.url)){
            shareContent.url = AppApiManager.getInstance().getContentShareUrl()+shareContent.getId();
        }
        return shareContent;

    }

    @Override
    public BlockType getType() {
        return BlockType.centerShare;
    }
}
