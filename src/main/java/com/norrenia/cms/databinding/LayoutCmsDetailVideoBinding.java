/*
 * Abstract view binding for the video control layout: it holds final references to the layout's
 * views, handed in through the constructor, plus seven observable state holders. Subclasses
 * implement the seven setters. CmsDetailVideo creates the Impl subclass and calls each setter
 * once.
 */
package com.norrenia.cms.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;

import com.norrenia.videoijkplayer.media.IjkVideoView;

/**
 * layout_cms_detail_video 的绑定（数据绑定编译器生成的样式，手写）；实现见 LayoutCmsDetailVideoBindingImpl
 */
public abstract class LayoutCmsDetailVideoBinding extends ViewDataBinding {
    /**
     * The view fields are final and assigned only in the constructor, so each one keeps the view
     * passed at creation for the lifetime of the binding.
     */
    public final FrameLayout LlAdPause;
    public final LinearLayout LlAdSubscript;
    public final TextView closeAd;
    public final IjkVideoView ijkVideo;
    public final ImageView imageBack;
    public final ImageView imageVideoPlay;
    public final ImageView imgAdPause;
    public final ImageView imgAdPauseClose;
    public final ImageView imgAdSubscript;
    public final ImageView imgAdSubscriptClose;
    public final ImageView imgSound;
    public final ImageView imgVideoFull;
    public final AppCompatSeekBar seekVideoProgress;
    public final TextView textCurrentDuration;
    public final LinearLayout videoSeek;
    public final ImageView videoThem;
    public final TextView videoTitleText;

    @Bindable protected ObservableInt mProgress;
    @Bindable protected ObservableBoolean mIsMute;
    @Bindable protected ObservableLong mCurrentTime;
    @Bindable protected ObservableLong mTotalTime;
    @Bindable protected ObservableBoolean mIsPlaying;
    @Bindable protected ObservableBoolean mIsHideControl;
    @Bindable protected ObservableBoolean mIsLandscape;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks, passed straight to
     * ViewDataBinding; the views follow in a fixed order that subclasses must keep.
     */
    protected LayoutCmsDetailVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout LlAdPause, LinearLayout LlAdSubscript, TextView closeAd, IjkVideoView ijkVideo,
            ImageView imageBack, ImageView imageVideoPlay, ImageView imgAdPause, ImageView imgAdPauseClose,
            ImageView imgAdSubscript, ImageView imgAdSubscriptClose, ImageView imgSound, ImageView imgVideoFull,
            AppCompatSeekBar seekVideoProgress, TextView textCurrentDuration, LinearLayout videoSeek,
            ImageView videoThem, TextView videoTitleText) {
        // The component and root view go to the superclass before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.LlAdPause = LlAdPause;
        this.LlAdSubscript = LlAdSubscript;
        this.closeAd = closeAd;
        this.ijkVideo = ijkVideo;
        this.imageBack = imageBack;
        this.imageVideoPlay = imageVideoPlay;
        this.imgAdPause = imgAdPause;
        this.imgAdPauseClose = imgAdPauseClose;
        this.imgAdSubscript = imgAdSubscript;
        this.imgAdSubscriptClose = imgAdSubscriptClose;
        this.imgSound = imgSound;
        this.imgVideoFull = imgVideoFull;
        this.seekVideoProgress = seekVideoProgress;
        this.textCurrentDuration = textCurrentDuration;
        this.videoSeek = videoSeek;
        this.videoThem = videoThem;
        this.videoTitleText = videoTitleText;
    }

    /**
     * Each holder is nullable; CmsDetailVideo passes its own instances and then updates them in
     * place rather than calling the setters again.
     */
    public abstract void setProgress(@Nullable ObservableInt progress);
    public abstract void setIsMute(@Nullable ObservableBoolean isMute);
    public abstract void setCurrentTime(@Nullable ObservableLong currentTime);
    public abstract void setTotalTime(@Nullable ObservableLong totalTime);
    public abstract void setIsPlaying(@Nullable ObservableBoolean isPlaying);
    public abstract void setIsHideControl(@Nullable ObservableBoolean isHideControl);
    public abstract void setIsLandscape(@Nullable ObservableBoolean isLandscape);
}
