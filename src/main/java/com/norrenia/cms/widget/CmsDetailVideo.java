/*
 * Custom FrameLayout that hosts the video control binding: it inflates the layout, hands seven
 * observable holders to the binding once, and from then on changes only their values. Click
 * listeners drive play and pause, mute, fullscreen and control visibility. While the video plays,
 * a one-second ticker refreshes the time and progress. Seeking maps the bar's percent value to
 * milliseconds.
 */
package com.norrenia.cms.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.norrenia.cms.R;
import com.norrenia.cms.databinding.LayoutCmsDetailVideoBinding;
import com.norrenia.cms.databinding.LayoutCmsDetailVideoBindingImpl;
import com.norrenia.core.common_components.img.ImageManager;
import com.norrenia.core.utils.Util;
import com.norrenia.videoijkplayer.media.IjkVideoView;

import java.util.Locale;

/**
 * 详情页的视频块：创建控制条的绑定，持有它的七个状态并随播放器更新。
 * isHideControl 为 true 时控制按钮显示，点画面切换
 */
public class CmsDetailVideo extends FrameLayout {
    final LayoutCmsDetailVideoBinding binding;
    final ObservableInt progress = new ObservableInt();
    final ObservableBoolean isMute = new ObservableBoolean();
    final ObservableLong currentTime = new ObservableLong();
    final ObservableLong totalTime = new ObservableLong();
    final ObservableBoolean isPlaying = new ObservableBoolean();
    /**
     * Starts as true, so the controls are visible at first.
     */
    final ObservableBoolean isHideControl = new ObservableBoolean(true);
    final ObservableBoolean isLandscape = new ObservableBoolean();
    private final IjkVideoView player;
    // 播放时每秒刷新时间和进度
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Reschedules only while playing, so pausing or completion ends the loop after one
            // more refresh.
            if (isPlaying.get()) postDelayed(this, 1000);
        }
    };

    public CmsDetailVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = new LayoutCmsDetailVideoBindingImpl(null,
                LayoutInflater.from(context).inflate(R.layout.layout_cms_detail_video, this, false));
        addView(binding.getRoot());
        binding.setProgress(progress);
        binding.setIsMute(isMute);
        binding.setCurrentTime(currentTime);
        binding.setTotalTime(totalTime);
        binding.setIsPlaying(isPlaying);
        binding.setIsHideControl(isHideControl);
        binding.setIsLandscape(isLandscape);
        player = binding.ijkVideo;
        // Fills in the duration once the player is prepared, before playback starts.
        player.setOnPreparedListener(mp -> updateTime());
        player.setOnCompletionListener(mp -> {
            isPlaying.set(false);
            updateTime();
        });
        binding.imageVideoPlay.setOnClickListener(v -> {
            if (isPlaying.get()) {
                player.pause();
            } else {
                player.start();
                binding.videoThem.setVisibility(GONE);
                // Removes any pending tick first, so repeated taps never run two loops.
                removeCallbacks(ticker);
                postDelayed(ticker, 1000);
            }
            // Flipped after the branch, which used the old value.
            isPlaying.set(!isPlaying.get());
        });
        binding.imgSound.setOnClickListener(v -> {
            isMute.set(!isMute.get());
            player.setMute(isMute.get());
        });
        binding.imgVideoFull.setOnClickListener(v -> setLandscape(!isLandscape.get()));
        binding.imageBack.setOnClickListener(v -> setLandscape(false));
        binding.getRoot().setOnClickListener(v -> isHideControl.set(!isHideControl.get()));
        // Progress set by code arrives with fromUser false and does not cause a seek.
        SeekBarBindingAdapter.setOnSeekBarChangeListener(binding.seekVideoProgress, null, null, (seekBar, p, fromUser) -> {
            if (fromUser) {
                // Percent to milliseconds: a total of 120000 at p 25 seeks to 30000; the
                // multiplication happens in long before the division.
                player.seekTo((int) (totalTime.get() * p / 100));
                updateTime();
            }
        }, null);
    }

    /**
     * Sets the source and the title, and loads the cover into videoThem, which the first play tap
     * hides.
     */
    public void setVideo(String url, String title, String cover) {
        player.setVideoPath(url);
        binding.videoTitleText.setText(title);
        ImageManager.getImageLoader().loadImage(binding.videoThem, cover);
    }

    private void updateTime() {
        // Clamped so that a negative duration reads as 0.
        long total = Math.max(0, player.getDuration());
        long current = player.getCurrentPosition();
        totalTime.set(total);
        currentTime.set(current);
        // Percent played as a whole number, for example 30000 of 120000 gives 25; a total of zero
        // avoids division by zero.
        progress.set(total > 0 ? (int) (current * 100 / total) : 0);
    }

    /** 全屏：横屏并占满页面 */
    private void setLandscape(boolean landscape) {
        isLandscape.set(landscape);
        ((Activity) getContext()).setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The portrait height is a fixed 220dp, converted to pixels.
        lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : Util.dp2px(getContext(), 220);
        setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker so it no longer posts after the view leaves the window.
        removeCallbacks(ticker);
    }

    /** 当前/总时长，如 01:05/10:00，一小时以上带小时 */
    public static String getVideoShowTime(long current, long total) {
        return time(current) + "/" + time(total);
    }

    private static String time(long ms) {
        long s = ms / 1000;
        // For example, 65000 ms gives "01:05" and 3725000 ms gives "1:02:05"; the hours are not
        // zero-padded.
        return s >= 3600 ? String.format(Locale.CHINA, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
