/*
 * List adapter that shows each post's text in the item_hot_content layout. The @Inject constructor
 * lets the injector build it, and it starts with an empty list.
 */
package com.norrenia.serviceaccounts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norrenia.serviceaccounts.R;
import com.norrenia.serviceaccounts.net.response.PostResponse;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 帖子列表
 */
public class HotContentAdapter extends BaseQuickAdapter<PostResponse, BaseViewHolder> {

    @Inject
    public HotContentAdapter() {
        super(R.layout.item_hot_content, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, PostResponse item) {
        // Only the content is bound; other PostResponse data is not shown.
        holder.setText(R.id.text_content, item.getContent());
    }
}
