/*
 * Holds one mutable static count of selected media, starting at zero.
 */
package com.norrenia.selectedmedia;

public class MediaChooserConstants {

    /** 媒体选择器共用的已选数量 */
    public static int SELECTED_MEDIA_COUNT = 0;
}
