/*
 * A top bar for the CMS detail page with back, more (share/report) and listen buttons, where
 * listen reads the article aloud through ReadNewsWebHelper. setContentEntry binds the entry and,
 * for non-video content on builds other than LUZHOU, starts the reader's init; the listen button
 * becomes visible only once init succeeds. A listen tap pauses or resumes an ongoing reading, or
 * else asks the HeadListener for the body text and starts reading it. The ON_DESTROY handler
 * releases the helper, which only runs if this view is registered as an observer of a lifecycle.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norrenia.cms.R;
import com.norrenia.cms.business.details.ReadNewsWebHelper;
import com.norrenia.cms.util.CmsExtensionMethods;
import com.norrenia.core.common_components.img.ImageManager;
import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.widget.procamera.BlackNumSharePopupWindow;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulecommon.report.model.ReportModel;
import com.norrenia.modulecommon.report.model.ReportType;

public class CmsContentHeader extends RelativeLayout implements View.OnClickListener, LifecycleObserver {
    ImageView imageTopListener;
    ReadNewsWebHelper readNewsWebHelper;
    ContentCmsInfoEntry cmsInfoEntry;
    HeadListener headListener;
    /**
     * Allows at most one retry for the life of this view; it is never reset.
     */
    boolean ttsRetried;
    public void setHeadListener(HeadListener headListener) {
        this.headListener = headListener;
    }

    public void setContentEntry(@NonNull ContentCmsInfoEntry cmsInfoEntry){
        this.cmsInfoEntry = cmsInfoEntry;
        // Video entries and LUZHOU builds never start the reader, so the listen button keeps its
        // layout visibility.
        if(!"video".equals(cmsInfoEntry.getType()) && checkBuildApk()){
            initTTSRead();
        }
    }

    /**
     * True for every build except LUZHOU.
     */
    private boolean checkBuildApk(){
        return AppBuildManager.getInstance().getBuildApk() != BuildApk.LUZHOU;
    }

    public CmsContentHeader(Context context) {
        this(context, null);
    }

    public CmsContentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsContentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_cms_details_header, this, true);
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.top_more).setOnClickListener(this);
        imageTopListener = findViewById(R.id.top_listener);
        imageTopListener.setOnClickListener(this);
        // The center image is shown only on LUZHOU builds.
        findViewById(R.id.luzhou_center_img).setVisibility(AppBuildManager.getInstance().getBuildApk() == BuildApk.LUZHOU ? VISIBLE : GONE);
    }

    private void initTTSRead() {
        // The local copy lets the init callback destroy the exact helper that failed, even after a
        // retry has put a new instance in the field.
        ReadNewsWebHelper helper = readNewsWebHelper = new ReadNewsWebHelper(getContext());
        // A failed init releases that helper and tries once more with a new one.
        // The listen button becomes visible only after init succeeds.
        helper.init(success -> {
            if(!success){
                helper.destroy();
                if(!ttsRetried){
                    ttsRetried = true;
                    initTTSRead();
                }
            } else{
                imageTopListener.setVisibility(VISIBLE);
            }
        });
        // View.post runs the icon swap on the UI thread through this view's message queue; isLoad
        // true selects the animated icon.
        readNewsWebHelper.setOnPlayingStateChangeListener(isLoad -> post(() -> setTtsListenerGif(isLoad)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Assumes the view was inflated with an Activity context; any other context makes this
        // cast throw.
        if(id == R.id.image_back){
            ((Activity)getContext()).finish();
        } else if(id == R.id.top_more){
            // The more button does nothing until an entry is bound.
            if(cmsInfoEntry == null)return;
            ReportModel reportModel = new ReportModel(ReportType.cms_content,cmsInfoEntry.getId(),cmsInfoEntry.getTitle());
            BlackNumSharePopupWindow blackNumSharePopupWindow = new BlackNumSharePopupWindow(getContext(), true, cmsInfoEntry.getTitle(), cmsInfoEntry.getThumb(),
                    cmsInfoEntry.getPublish_time(), cmsInfoEntry.getId(), reportModel, CmsExtensionMethods.getShareContent(cmsInfoEntry), null);
            blackNumSharePopupWindow.setDeleteVisible(false);
            blackNumSharePopupWindow.show(v);
        } else if(id == R.id.top_listener){
            // 1: 正在朗读, 2: 已暂停
            if(readNewsWebHelper.getCurrentState() == 1){
                readNewsWebHelper.pauseVoice();
                return;
            } else if(readNewsWebHelper.getCurrentState() == 2){
                readNewsWebHelper.resumeVoice();
                return;
            }
            // Reached only when the reader is neither reading nor paused, so a fresh reading needs
            // the host's HeadListener to supply the text.
            if(headListener ==  null)return;
            headListener.getWebBodyContent( bodyText -> {
                if (!TextUtils.isEmpty(bodyText)) {
                    // The pattern removes the two-character escape sequences backslash-t,
                    // backslash-n and backslash-s, not real whitespace: the characters a, \, n, b
                    // become "ab". trim then strips real leading and trailing whitespace.
                    bodyText = bodyText.replaceAll("\\\\t|\\\\n|\\\\s", "");
                    readNewsWebHelper.setNewsText(bodyText.trim());
                    readNewsWebHelper.readNewsPage();
                }
            });
        }
    }

    private void setTtsListenerGif(boolean isLoad){
        // Animated icon while playing, static icon otherwise.
        int gifDrawable = isLoad ? R.drawable.icon_cms_listener_gif : R.drawable.icon_cms_listener;
        ImageManager.getImageLoader().loadImage(imageTopListener, gifDrawable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Nulling the field prevents a second destroy call if the event is delivered again.
        if(readNewsWebHelper != null){
            readNewsWebHelper.destroy();
            readNewsWebHelper = null;
        }
    }

    /**
     * The host delivers the page body text later through the callback, and reading starts only if
     * that text is non-empty.
     */
    public interface HeadListener{
        void getWebBodyContent(ValueCallback<String> callback);
    }

}
