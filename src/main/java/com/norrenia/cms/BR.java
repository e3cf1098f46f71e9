/*
 * Integer ids that name the bindable variables of the video control layout; _all at zero stands
 * for every property at once.
 */
package com.norrenia.cms;

/** 绑定变量的id（数据绑定编译器生成的样式） */
public class BR {
    public static final int _all = 0;
    public static final int currentTime = 1;
    public static final int isHideControl = 2;
    public static final int isLandscape = 3;
    public static final int isMute = 4;
    public static final int isPlaying = 5;
    public static final int progress = 6;
    public static final int totalTime = 7;
}
