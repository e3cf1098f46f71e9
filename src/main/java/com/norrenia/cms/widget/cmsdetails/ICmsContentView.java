/*
 * Contract for one block of the detail page: it receives the content entry, shows it itself, and
 * reports its BlockType.
 */
package com.norrenia.cms.widget.cmsdetails;

import androidx.annotation.NonNull;

import com.norrenia.cms.ui.activity.details.detail.BlockType;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;

/**
 * 详情页的一块：拿到内容后自己显示
 */
public interface ICmsContentView {
    void setContentEntry(@NonNull ContentCmsInfoEntry cmsInfoEntry);

    BlockType getType();
}
