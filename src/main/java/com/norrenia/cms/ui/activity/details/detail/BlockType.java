/*
 * Constants that name the kinds of block shown on the detail page.
 */
package com.norrenia.cms.ui.activity.details.detail;

/** 详情页的块 */
public enum BlockType {
    info, AdTop, centerShare, bottomInfo, commentList
}
