/*
 * Binds seven observable player values (progress, mute, current and total time, playing,
 * hide-control and landscape) to the views of a video detail layout. Each setter registers its
 * observable under a local id from 0 to 6 and sets the matching bit in mDirtyFlags. Later change
 * notifications arrive through onFieldChange, which sets the same bit. executeBindings takes and
 * clears those bits, reads only the values whose bit or the 0x80 full-refresh bit is set, derives
 * drawables and booleans from them and writes them into the views. The constructor maps the view
 * tree, clears the view tags and ends with invalidateAll, so the first pass writes every view.
 */
package com.norrenia.cms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.norrenia.cms.BR;
import com.norrenia.cms.R;

public class LayoutCmsDetailVideoBindingImpl extends LayoutCmsDetailVideoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 18 of the bindings array, so these views are found by id rather
     * than by a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ijkVideo, 8);
        sViewsWithIds.put(R.id.videoThem, 9);
        sViewsWithIds.put(R.id.imageBack, 10);
        sViewsWithIds.put(R.id.videoTitleText, 11);
        sViewsWithIds.put(R.id.LlAdSubscript, 12);
        sViewsWithIds.put(R.id.imgAdSubscriptClose, 13);
        sViewsWithIds.put(R.id.imgAdSubscript, 14);
        sViewsWithIds.put(R.id.LlAdPause, 15);
        sViewsWithIds.put(R.id.imgAdPause, 16);
        sViewsWithIds.put(R.id.imgAdPauseClose, 17);
        sViewsWithIds.put(R.id.closeAd, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;

    public LayoutCmsDetailVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array: slots 0 to 7 come from tagged views and slots 8 to
        // 18 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LayoutCmsDetailVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable local field ids, matching the updateRegistration ids 0 to
        // 6. The casts below must stay in the order of the superclass constructor's parameters, or
        // views will be bound to the wrong fields.
        super(bindingComponent, root, 7
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (com.norrenia.videoijkplayer.media.IjkVideoView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags that mapBindings used to locate these views, once the views are held in
        // fields.
        this.imageVideoPlay.setTag(null);
        this.imgSound.setTag(null);
        this.imgVideoFull.setTag(null);
        // The root FrameLayout and the RelativeLayout in slot 2 have no superclass field, so they
        // are kept here. mboundView2 is the view whose visibility follows both landscape and
        // hide-control.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.seekVideoProgress.setTag(null);
        this.textCurrentDuration.setTag(null);
        this.videoSeek.setTag(null);
        setRootTag(root);
        // Called last, so every view field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: it replaces the initial all-ones value with
                // only the 0x80 bit. Every mask tested in executeBindings includes 0x80, so this
                // one bit forces every branch to run.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including the full-refresh bit set by the constructor
            // until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids fall through to false so the caller can tell the variable does not belong to
        // this layout. A known id with an object of the wrong type fails at the cast with a
        // ClassCastException.
        boolean variableSet = true;
        if (BR.progress == variableId) {
            setProgress((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.isMute == variableId) {
            setIsMute((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.currentTime == variableId) {
            setCurrentTime((androidx.databinding.ObservableLong) variable);
        }
        else if (BR.totalTime == variableId) {
            setTotalTime((androidx.databinding.ObservableLong) variable);
        }
        else if (BR.isPlaying == variableId) {
            setIsPlaying((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.isHideControl == variableId) {
            setIsHideControl((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.isLandscape == variableId) {
            setIsLandscape((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each of the seven setters follows the same order: register the observable under its local
     * id, store it, set its dirty bit under the lock, notify listeners and request a rebind. A
     * null observable is allowed, and executeBindings then falls back to 0 or false.
     */
    public void setProgress(@Nullable androidx.databinding.ObservableInt Progress) {
        // Registering under id 0 replaces any observable registered earlier under that id, so
        // later changes are reported to onFieldChange with localFieldId 0.
        updateRegistration(0, Progress);
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }
    public void setIsMute(@Nullable androidx.databinding.ObservableBoolean IsMute) {
        updateRegistration(1, IsMute);
        this.mIsMute = IsMute;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isMute);
        super.requestRebind();
    }
    public void setCurrentTime(@Nullable androidx.databinding.ObservableLong CurrentTime) {
        updateRegistration(2, CurrentTime);
        this.mCurrentTime = CurrentTime;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.currentTime);
        super.requestRebind();
    }
    public void setTotalTime(@Nullable androidx.databinding.ObservableLong TotalTime) {
        updateRegistration(3, TotalTime);
        this.mTotalTime = TotalTime;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.totalTime);
        super.requestRebind();
    }
    public void setIsPlaying(@Nullable androidx.databinding.ObservableBoolean IsPlaying) {
        updateRegistration(4, IsPlaying);
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isPlaying);
        super.requestRebind();
    }
    public void setIsHideControl(@Nullable androidx.databinding.ObservableBoolean IsHideControl) {
        updateRegistration(5, IsHideControl);
        this.mIsHideControl = IsHideControl;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.isHideControl);
        super.requestRebind();
    }
    public void setIsLandscape(@Nullable androidx.databinding.ObservableBoolean IsLandscape) {
        updateRegistration(6, IsLandscape);
        this.mIsLandscape = IsLandscape;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.isLandscape);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateRegistration calls in the setters. Any other id returns
        // false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeIsMute((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeCurrentTime((androidx.databinding.ObservableLong) object, fieldId);
            case 3 :
                return onChangeTotalTime((androidx.databinding.ObservableLong) object, fieldId);
            case 4 :
                return onChangeIsPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeIsHideControl((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeIsLandscape((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(androidx.databinding.ObservableInt Progress, int fieldId) {
        // The observable primitive types report a change through BR._all, so only that id marks
        // the field dirty. Returning true tells the base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsMute(androidx.databinding.ObservableBoolean IsMute, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentTime(androidx.databinding.ObservableLong CurrentTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalTime(androidx.databinding.ObservableLong TotalTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsPlaying(androidx.databinding.ObservableBoolean IsPlaying, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsHideControl(androidx.databinding.ObservableBoolean IsHideControl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLandscape(androidx.databinding.ObservableBoolean IsLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked block. A change that arrives while the
        // views are being written sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt progress = mProgress;
        java.lang.String textCurrentDurationString = null;
        androidx.databinding.ObservableBoolean isMute = mIsMute;
        int progressGet = 0;
        androidx.databinding.ObservableLong currentTime = mCurrentTime;
        boolean isMuteGet = false;
        androidx.databinding.ObservableLong totalTime = mTotalTime;
        long currentTimeGet = 0;
        androidx.databinding.ObservableBoolean isPlaying = mIsPlaying;
        long totalTimeGet = 0;
        androidx.databinding.ObservableBoolean isHideControl = mIsHideControl;
        boolean seekVideoProgressBoolEnabled = false;
        boolean isHideControlGet = false;
        boolean isPlayingGet = false;
        androidx.databinding.ObservableBoolean isLandscape = mIsLandscape;
        android.graphics.drawable.Drawable imgVideoFullAndroidDrawableIconCmsVideoFullCloseImgVideoFullGetContextDrawableIconCmsVideoFullOpen = null;
        boolean imgVideoFullIsLandscapeGetImgVideoFullIsHideControlGetBoolBoolean = false;
        android.graphics.drawable.Drawable imgVideoPlayIsPlayingGetImgVideoPlayGetContextDrawableIconCmsVideoPauseImgVideoPlayGetContextDrawableIconCmsVideoPlay = null;
        android.graphics.drawable.Drawable imgSoundIsMuteGetImgSoundGetContextDrawableIconCmsVideoAudioCloseImgSoundGetContextDrawableIconCmsVideoAudioOpen = null;
        boolean isLandscapeGet = false;

        // Mask 0x81 means progress changed or a full refresh was requested. The same pattern holds
        // for every mask below.
        if ((dirtyFlags & 0x81L) != 0) {
            if (progress != null) {
                progressGet = progress.get();
            }
        }
        if ((dirtyFlags & 0x82L) != 0) {
            if (isMute != null) {
                isMuteGet = isMute.get();
            }
            if ((dirtyFlags & 0x82L) != 0) {
                if (isMuteGet) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }

            // A muted state shows the audio-close icon and an unmuted one shows the audio-open
            // icon. A null isMute counts as unmuted.
            if(isMuteGet){
                imgSoundIsMuteGetImgSoundGetContextDrawableIconCmsVideoAudioCloseImgSoundGetContextDrawableIconCmsVideoAudioOpen = AppCompatResources.getDrawable(imgSound.getContext(), R.drawable.icon_cms_video_audio_close);
            }else {
                imgSoundIsMuteGetImgSoundGetContextDrawableIconCmsVideoAudioCloseImgSoundGetContextDrawableIconCmsVideoAudioOpen = AppCompatResources.getDrawable(imgSound.getContext(), R.drawable.icon_cms_video_audio_open);
            }
        }
        // 0x8c covers currentTime, totalTime and a full refresh, because the duration text needs
        // both values even if only one changed.
        if ((dirtyFlags & 0x8cL) != 0) {
            if (currentTime != null) {
                currentTimeGet = currentTime.get();
            }
            if (totalTime != null) {
                totalTimeGet = totalTime.get();
            }
            if ((dirtyFlags & 0x88L) != 0) {
                // Only a totalTime change (or a full refresh) re-decides enabling. For example,
                // totalTime 0 disables the seek bar and 120000 enables it, whatever the current
                // time is.
                seekVideoProgressBoolEnabled = totalTimeGet > 0;
            }
            // Both times are passed even when one observable is null, in which case its value is
            // 0.
            textCurrentDurationString = com.norrenia.cms.widget.CmsDetailVideo.getVideoShowTime(currentTimeGet, totalTimeGet);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            if (isPlaying != null) {
                isPlayingGet = isPlaying.get();
            }
            if ((dirtyFlags & 0x90L) != 0) {
                if (isPlayingGet) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }

            // Playing shows the pause icon and stopped shows the play icon, so the button shows
            // the action a tap would take.
            if(isPlayingGet){
                imgVideoPlayIsPlayingGetImgVideoPlayGetContextDrawableIconCmsVideoPauseImgVideoPlayGetContextDrawableIconCmsVideoPlay = AppCompatResources.getDrawable(imageVideoPlay.getContext(), R.drawable.icon_cms_video_pause);
            }else {
                imgVideoPlayIsPlayingGetImgVideoPlayGetContextDrawableIconCmsVideoPauseImgVideoPlayGetContextDrawableIconCmsVideoPlay = AppCompatResources.getDrawable(imageVideoPlay.getContext(), R.drawable.icon_cms_video_play);
            }
        }
        // Reads hide-control only when it changed or on a full refresh. When only isLandscape
        // changed, the 0x2000 branch below reads it instead.
        if ((dirtyFlags & 0xa0L) != 0) {
            if (isHideControl != null) {
                isHideControlGet = isHideControl.get();
            }
        }
        // 0xe0 includes the isHideControl bit. A hide-control change alone still re-reads
        // isLandscape, because the bottom bar value below needs both.
        if ((dirtyFlags & 0xe0L) != 0) {
            if (isLandscape != null) {
                isLandscapeGet = isLandscape.get();
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if(isLandscapeGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Mask 0xc0 leaves out hide-control, because the full-screen icon depends only on
            // orientation.
            if ((dirtyFlags & 0xc0L) != 0) {
                if(isLandscapeGet){
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                if(isLandscapeGet){
                    // Landscape shows the full-close icon and portrait shows the full-open icon.
                    imgVideoFullAndroidDrawableIconCmsVideoFullCloseImgVideoFullGetContextDrawableIconCmsVideoFullOpen = AppCompatResources.getDrawable(imgVideoFull.getContext(), R.drawable.icon_cms_video_full_close);
                }else {
                    imgVideoFullAndroidDrawableIconCmsVideoFullCloseImgVideoFullGetContextDrawableIconCmsVideoFullOpen = AppCompatResources.getDrawable(imgVideoFull.getContext(), R.drawable.icon_cms_video_full_open);
                }
            }
        }
        // the bottom bar only depends on isHideControl while in landscape
        if ((dirtyFlags & 0x2000L) != 0) {
            if (isHideControl != null) {
                isHideControlGet = isHideControl.get();
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // For example, landscape true with hide-control true gives true, while portrait gives
            // false whatever hide-control holds. If only isLandscape changed to false,
            // isHideControlGet is never read, but it is also not needed.
            imgVideoFullIsLandscapeGetImgVideoFullIsHideControlGetBoolBoolean = isLandscapeGet ? isHideControlGet : false;
        }

        if ((dirtyFlags & 0xa0L) != 0) {
            // The play button and the seek bar container both take the raw hide-control value,
            // unlike mboundView2, which also needs landscape.
            com.norrenia.core.common_components.bindadapter.view.ViewAdapter.isVisible(this.imageVideoPlay, isHideControlGet);
            com.norrenia.core.common_components.bindadapter.view.ViewAdapter.isVisible(this.videoSeek, isHideControlGet);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageVideoPlay, imgVideoPlayIsPlayingGetImgVideoPlayGetContextDrawableIconCmsVideoPauseImgVideoPlayGetContextDrawableIconCmsVideoPlay);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgSound, imgSoundIsMuteGetImgSoundGetContextDrawableIconCmsVideoAudioCloseImgSoundGetContextDrawableIconCmsVideoAudioOpen);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgVideoFull, imgVideoFullAndroidDrawableIconCmsVideoFullCloseImgVideoFullGetContextDrawableIconCmsVideoFullOpen);
        }
        // The same 0xe0 mask as the computation above, so the value is written exactly when it was
        // recomputed.
        if ((dirtyFlags & 0xe0L) != 0) {
            com.norrenia.core.common_components.bindadapter.view.ViewAdapter.isVisible(this.mboundView2, imgVideoFullIsLandscapeGetImgVideoFullIsHideControlGetBoolBoolean);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            // Enabled is written only under 0x88, a totalTime change or a full refresh, so a
            // currentTime change alone leaves it as it was.
            this.seekVideoProgress.setEnabled(seekVideoProgressBoolEnabled);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // Progress goes through the binding adapter rather than setProgress on the view, and
            // its value is 0 when no progress observable is set.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekVideoProgress, progressGet);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            // The formatted text from getVideoShowTime is passed with a null second string
            // argument.
            com.norrenia.cms.bindadapter.text.TextViewAdapter.setText(this.textCurrentDuration, textCurrentDurationString, (java.lang.String)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
