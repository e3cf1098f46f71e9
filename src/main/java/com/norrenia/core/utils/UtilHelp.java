/*
 * Checks whether a view count shows at one position by testing that position's bit in the setting:
 * setting 3 with where 2 gives 3 & 2 = 2, so it shows.
 */
package com.norrenia.core.utils;

public class UtilHelp {

    /**
     * 内容的浏览量显示设置是位的组合：1 详情页，2 列表；where为要显示的位置
     */
    public static boolean isShowViewCount(int where, int setting) {
        return (setting & where) != 0;
    }
}
