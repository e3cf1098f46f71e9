/*
 * Detail-page display switches, read from SharedPreferences on each call; each switch defaults to
 * true.
 */
package com.norrenia.core.model;

import com.norrenia.core.utils.SPUtils;

/**
 * 详情页来源、时间、浏览量的全局开关（设置项，默认都显示）
 */
public class ContentsShowModeBean {

    public boolean checkSourceDetailsShow() {
        return SPUtils.get("show_source_details", true);
    }

    public boolean checkTimeDetailsShow() {
        return SPUtils.get("show_time_details", true);
    }

    /** isShow：内容自己的设置是否允许 */
    public boolean checkViewDetailsShow(boolean isShow) {
        // Both must allow it: the content's own flag and the global setting.
        return isShow && SPUtils.get("show_view_details", true);
    }
}
