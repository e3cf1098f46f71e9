/*
 * Placement style code sent with ad clicks; STYLE_CMS_CONTENT_DETAILS marks the content detail
 * page.
 */
package com.norrenia.modulecommon.ad.model;

/**
 * 广告出现的位置（点击上报时带上）
 */
public class RequestAdWareStyle {
    public static final int STYLE_CMS_CONTENT_DETAILS = 3;
}
