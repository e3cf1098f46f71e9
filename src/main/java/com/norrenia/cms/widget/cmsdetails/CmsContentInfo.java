/*
 * Shows a CMS entry's title, its summary under a "导读" prefix, and a meta line of source, publish
 * time and view count, and toggles a "complete video" link when segment data for the same content
 * arrives. setContentEntry fills the texts; the show-mode flags held by CoreApp decide which meta
 * parts appear, and LUZHOU builds use labelled source and time and leave out the view count. The
 * RxBus subscription for SegmentListDataEvent is opened in the constructor and disposed in the
 * ON_DESTROY handler, so the view has to be registered as a lifecycle observer. getType identifies
 * it as the info block.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norrenia.cms.R;
import com.norrenia.cms.ui.activity.details.detail.BlockType;
import com.norrenia.cms.ui.activity.details.detail.event.SegmentListDataEvent;
import com.norrenia.core.CoreApp;
import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.model.ContentsShowModeBean;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.StringUtil;
import com.norrenia.core.utils.UtilHelp;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulecommon.util.CommonExtensionMethods;
import com.ds.http.interceptor.Transformer;

import io.reactivex.disposables.Disposable;

public class CmsContentInfo extends FrameLayout implements ICmsContentView, LifecycleObserver {
    TextView textTitle;
    TextView textInfo;
    TextView textGuide;
    TextView textCompleteVideo;
    ContentCmsInfoEntry cmsInfoEntry;
    Disposable segmentDisposable;

    public CmsContentInfo(@NonNull Context context) {
        this(context, null);
    }

    public CmsContentInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsContentInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered before inflation; segment events that arrive before setContentEntry are
        // ignored because cmsInfoEntry is still null.
        initRegister();
        LayoutInflater.from(context).inflate(R.layout.layout_cms_content_info, this, true);
        textTitle = findViewById(R.id.tv_title);
        textInfo = findViewById(R.id.tv_info);
        textGuide = findViewById(R.id.tv_guide);

        textCompleteVideo = findViewById(R.id.tv_complete_video);

        textCompleteVideo.setOnClickListener( v -> {
        });
    }

    public void setTextTitle(String text) {
        textTitle.setText(text);
        // The listener waits for the first layout so that autoSplitText sees a measured TextView.
        // It removes itself first, so the setText below, which lays the view out again, does not
        // call it a second time. An empty split result keeps the original title.
        textTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 只执行一次
                        textTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        String splitText = StringUtil.autoSplitText(textTitle);
                        if(!TextUtils.isEmpty(splitText))
                        textTitle.setText(splitText);
                    }
                });
    }

    private void initRegister(){
        segmentDisposable = RxBus.getInstance().toObserverable(SegmentListDataEvent.class)
                .compose(Transformer.switchSchedulers())
                .subscribe(segmentListDataEvent -> {
                    // Only events for the bound content id count: an empty segment list hides the
                    // link, any other list shows it.
                    if(cmsInfoEntry != null && segmentListDataEvent.getContentId() == cmsInfoEntry.getId()){
                        textCompleteVideo.setVisibility(segmentListDataEvent.isEmpty() ? GONE : VISIBLE);
                    }
                });
    }

    @Override
    public void setContentEntry(@NonNull ContentCmsInfoEntry cmsInfoEntry) {
        this.cmsInfoEntry = cmsInfoEntry;
        setTextTitle(cmsInfoEntry.getTitle());
        String summary = cmsInfoEntry.getSummary();
        String sourceStr = "";
        String timeStr = "";
        String viewCountStr = "";
        // A null or whitespace-only summary leaves textGuide at its layout visibility; otherwise
        // the "导读" label is coloured #333333 through Html.fromHtml.
        if (summary != null && !TextUtils.isEmpty(summary.trim())) {
            String text = "<font color=\"#333333\">导读: </font>" + summary;
            textGuide.setVisibility(VISIBLE);
            textGuide.setText(Html.fromHtml(text));
        }
        ContentsShowModeBean showModeBean = CoreApp.getInstance().showModeBean;
        // The result only feeds the view-count show-mode check below.
        boolean isShow = UtilHelp.isShowViewCount(1, cmsInfoEntry.getShowViewCount());
        // Each meta part ends in three tabs as a separator, and the source also needs a non-empty
        // value besides its show flag.
        if(showModeBean.checkSourceDetailsShow() && !TextUtils.isEmpty(cmsInfoEntry.getSource())){
            sourceStr = cmsInfoEntry.getSource() + "\t\t\t";
        }
        if(showModeBean.checkTimeDetailsShow()){
            timeStr = CommonExtensionMethods.getTimeFormatText(cmsInfoEntry.getPublish_time()) + "\t\t\t";
        }
        if(showModeBean.checkViewDetailsShow(isShow)){
            viewCountStr = CommonExtensionMethods.formatCount(cmsInfoEntry.getView_count()) + "浏览";
        }
        if(AppBuildManager.getInstance().getBuildApk() != BuildApk.LUZHOU){
            // With source "X", a time string and "12浏览", the line reads X, three tabs, the time,
            // three tabs, then 12浏览. If all three parts are empty, textInfo is left as it was.
            if(!TextUtils.isEmpty(sourceStr) || !TextUtils.isEmpty(timeStr) || !TextUtils.isEmpty(viewCountStr)){
                textInfo.setText(String.format("%s%s%s", sourceStr, timeStr,
                        viewCountStr));
                textInfo.setVisibility(VISIBLE);
            }
        } else{
            if(!TextUtils.isEmpty(sourceStr)){
                sourceStr = "来源: " + sourceStr;
            }
            if(!TextUtils.isEmpty(timeStr)){
                // LUZHOU formats the time again with getTimeFormatTwo, only when the time flag
                // produced a value, and prefixes it with its label; the view count is never shown
                // on this branch.
                timeStr = CommonExtensionMethods.getTimeFormatTwo(cmsInfoEntry.getPublish_time()) + "\t\t\t";
                timeStr = "发布时间: " + timeStr;
            }
            textInfo.setText(String.format("%s%s", sourceStr, timeStr));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        if(segmentDisposable != null){
            segmentDisposable.dispose();
        }
    }

    @Override
    public BlockType getType() {
        return BlockType.info;
    }
}
