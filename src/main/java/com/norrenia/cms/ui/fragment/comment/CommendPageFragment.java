package com.norrenia.cms.ui.fragment.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.cms.R;
import com.norrenia.cms.ui.adapter.comment.CmsDetailReplayRecyclerAdapter;
import com.norrenia.core.utils.Util;
import com.norrenia.modulecommon.cms.model.CommendCmsEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论的页面：内容标题，评论本身，下面是它的回复
 */
public class CommendPageFragment extends Fragment {

    public static Bundle getBundle(String title, long contentId, long columnId, CommendCmsEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putLong("content_id", contentId);
        bundle.putLong("column_id", columnId);
        bundle.putSerializable("entry", entry);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommendCmsEntry entry = (CommendCmsEntry) requireArguments().getSerializable("entry");
        List<CommendCmsEntry> items = new ArrayList<>(entry.getReplies());
        items.add(0, entry);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        CmsDetailReplayRecyclerAdapter adapter = new CmsDetailReplayRecyclerAdapter(R.layout.nc_commend_replay_item, items);
        TextView title = new TextView(getContext());
        title.setPadding(Util.dp2px(getContext(), 12), Util.dp2px(getContext(), 12), 0, 0);
        title.setText(requireArguments().getString("title"));
        adapter.addHeaderView(title);
        list.setAdapter(adapter);
        return list;
    }
}
