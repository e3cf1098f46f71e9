/*
 * Adapter for the topics chosen for a post, each shown as "#name#" in the item_hot_content layout.
 * It also backs the topic picker dialog. addDataFilter keeps ids unique, and getIds hands the ids
 * to the publish request.
 */
package com.norrenia.serviceaccounts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norrenia.serviceaccounts.R;
import com.norrenia.serviceaccounts.net.response.TopicResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页已选的话题
 */
public class ShowTopicAdapter extends BaseQuickAdapter<TopicResponse, BaseViewHolder> {

    public ShowTopicAdapter() {
        super(R.layout.item_hot_content, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicResponse item) {
        holder.setText(R.id.text_content, "#" + item.getName() + "#");
    }

    /** 没选过的话题才加上 */
    public void addDataFilter(TopicResponse topic) {
        // Linear search by id; a topic whose id is already present is ignored even if its name
        // differs.
        for (TopicResponse t : getData()) {
            if (t.getId() == topic.getId()) {
                return;
            }
        }
        addData(topic);
    }

    public List<Long> getIds() {
        List<Long> ids = new ArrayList<>();
        for (TopicResponse t : getData()) {
            // Ids are listed in display order.
            ids.add(t.getId());
        }
        return ids;
    }
}
