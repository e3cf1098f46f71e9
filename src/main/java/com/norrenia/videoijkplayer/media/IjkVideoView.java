/*
 * VideoView that remembers a mute setting and applies it to the MediaPlayer once it is prepared.
 */
package com.norrenia.videoijkplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放器控件。ijkplayer 没有可用的发布包，这里用系统的 VideoView，加上静音
 */
public class IjkVideoView extends VideoView {
    /**
     * Captured in the prepared callback and replaced on each new prepare.
     */
    private MediaPlayer player;
    private boolean mute;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // 准备好后才拿得到 MediaPlayer，这时补上静音设置
        super.setOnPreparedListener(mp -> {
            player = mp;
            // Applies a setting made before the player existed, before the caller's listener runs.
            setMute(mute);
            if (l != null) l.onPrepared(mp);
        });
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // Before preparation the value is only stored; the prepared wrapper applies it later.
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
