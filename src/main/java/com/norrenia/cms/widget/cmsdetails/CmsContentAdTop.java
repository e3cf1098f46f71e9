/*
 * Shows one rounded banner image above CMS article content, taken from the first ad in the entry's
 * ad map under key "1". The view is GONE from construction and turns visible only when that ad
 * exists. A click reports the ad to IAdService and, when the ad has a link, opens the link through
 * NewsDetailHelper.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrenia.cms.business.details.NewsDetailHelper;
import com.norrenia.cms.ui.activity.details.detail.BlockType;
import com.norrenia.core.common_components.img.ImageManager;
import com.norrenia.core.utils.CollectionUtil;
import com.norrenia.core.utils.Util;
import com.norrenia.modulecommon.ad.IAdService;
import com.norrenia.modulecommon.ad.model.AdsEntry;
import com.norrenia.modulecommon.ad.model.RequestAdWareStyle;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulehub.ModuleContext;
import com.norrenia.thirdloginandshare.share.ShareContent;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class CmsContentAdTop extends LinearLayout implements ICmsContentView {

   QMUIRadiusImageView2 image;

    public CmsContentAdTop(Context context) {
        this(context,null);
    }

    public CmsContentAdTop(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CmsContentAdTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        image = createView();
        addView(image);
        // Stays hidden until setAd finds a usable ad, so an article without an ad takes up no
        // space.
        setVisibility(GONE);
    }

    /**
     * Also assigns the image field before returning it. The banner is full width, 86dp tall, has
     * 16dp margins on the top and sides, uses a 5dp corner radius and center-crops the picture.
     */
    private QMUIRadiusImageView2 createView(){
        image = new QMUIRadiusImageView2(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dp2px(getContext(),86));
        int padding = Util.dp2px(getContext(),16);
        lp.setMargins(padding,padding,padding,0);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setRadius(Util.dp2px(getContext(),5));
        return image;
    }


    @Override
    public void setContentEntry(@Nonnull ContentCmsInfoEntry cmsInfoEntry) {
        // Position "1" is the only key this view reads from the ad map.
        setAd(cmsInfoEntry.getAdMap(), "1");

    }

    @Override
    public BlockType getType() {
        return BlockType.AdTop;
    }

    /**
     * Returns without changing visibility when the map is null or empty, when the key is missing
     * or its list is empty, or when the first entry or its ad is null. Only index 0 is shown; a
     * list of three ads under the key still shows just the first one.
     */
    protected void setAd(Map<String, List<AdsEntry>> adsMap, String position) {

        if (adsMap == null || adsMap.isEmpty()) {
            return;
        }

        List<AdsEntry> adsEntry = adsMap.get(position);

        if (CollectionUtil.isEmpty(adsEntry) || adsEntry.get(0) == null || adsEntry.get(0).getAd() == null) {
            return;

        }
        AdsEntry.AdItem item = adsEntry.get(0).getAd();
        if (item != null) {

            setVisibility(VISIBLE);
            ImageManager.getImageLoader().loadImage(image, item.getPicture_url());

            // The listener is set on the whole layout, including the margins around the image.
            // Each call to setAd replaces the previous listener.
            setOnClickListener(v -> {
                // The ad's id is passed as both of the first two arguments, together with the
                // CMS-details style constant.
                ModuleContext.getInstance().getServiceInstanceByType(IAdService.class)
                        .onAdClick(item.getId(),
                                item.getId(),
                                RequestAdWareStyle.STYLE_CMS_CONTENT_DETAILS);
                if (!TextUtils.isEmpty(item.getLink_url())) {

                    NewsDetailHelper newsDetailHelper = new NewsDetailHelper(getContext());
                    // An empty ShareContent is passed, so only the link URL comes from the ad.
                    newsDetailHelper.gotoWebUrl(new ShareContent(), item.getLink_url());
                }
            });
        }
    }
}
