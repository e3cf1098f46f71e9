/*
 * Builds a reply list in code: the comment taken from the arguments, its replies below it, and the
 * content title as a header. Like and delete taps call the same endpoints as the detail page. On
 * success the local item is updated or removed, and a ChangeEvent is posted on RxBus. The
 * arguments must come from getBundle, because onCreateView reads the entry key without a null
 * check.
 */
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
import com.norrenia.cms.business.details.NewsDetailHelper;
import com.norrenia.cms.ui.adapter.comment.CmsDetailReplayRecyclerAdapter;
import com.norrenia.cms.widget.cmsdetails.CmsCommentView;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.core.utils.Util;
import com.norrenia.modulecommon.cms.model.CommendCmsEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论的页面：内容标题，评论本身，下面是它的回复
 */
public class CommendPageFragment extends Fragment {

    /**
     * Packs the arguments; the keys read back in onCreateView are title and entry.
     */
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
        // Copies the replies, so inserting the parent at position 0 leaves the entry's own list
        // untouched.
        List<CommendCmsEntry> items = new ArrayList<>(entry.getReplies());
        items.add(0, entry);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        CmsDetailReplayRecyclerAdapter adapter = new CmsDetailReplayRecyclerAdapter(R.layout.nc_commend_replay_item, items);
        TextView title = new TextView(getContext());
        title.setPadding(Util.dp2px(getContext(), 12), Util.dp2px(getContext(), 12), 0, 0);
        title.setText(requireArguments().getString("title"));
        // The header sits above the data items, so the positions of the data items are unaffected.
        adapter.addHeaderView(title);
        // 点赞（3）和删除（11）同详情页的评论列表；改了之后让后面详情页的列表重新加载
        NewsDetailHelper helper = new NewsDetailHelper(getContext());
        adapter.setCallback((type, data) -> {
            CommendCmsEntry item = (CommendCmsEntry) data.getObject();
            // Captured before the request, so the toast, the toggle and the count change all use
            // the state at the time of the tap.
            boolean liked = item.getAttitude_state() == 1;
            if (type == 3) {
                helper.praiseforCmsCommend((View) data.getTag(), item.getId(), liked, new DataRequest.DataCallbackTag<Boolean>() {
                    @Override
                    public void onSuccess(Object tag, boolean isAppend, Boolean changed) {
                        // changed being false means the server left the state as it was, so
                        // nothing is updated locally.
                        if (changed) {
                            ToastUtils.toastMsgFunction(list.getContext(), liked ? "取消点赞" : "点赞成功");
                            item.setAttitude_state(liked ? 0 : 1);
                            // For example, a liked comment with 5 likes becomes unliked with 4,
                            // and an unliked one with 5 becomes liked with 6.
                            item.setLike_count(item.getLike_count() + (liked ? -1 : 1));
                            adapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new CmsCommentView.ChangeEvent());
                        }
                    }

                    // The untagged overload is left empty; results arrive through the tagged one
                    // above.
                    @Override
                    public void onSuccess(boolean isAppend, Boolean changed) {
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtils.toastMsgFunction(list.getContext(), e.getMessage());
                    }
                });
            } else if (type == 11) {
                // The delete targets the id of the tapped item, whether it is the parent or a
                // reply.
                helper.getmContentCmsApi().deleteCmsCommend(item.getId(), 0, new DataRequest.DataCallback<String>() {
                    @Override
                    public void onSuccess(boolean isAppend, String message) {
                        // remove(item) drops the item from the adapter data; removing the parent
                        // leaves its replies in the list.
                        adapter.remove(item);
                        RxBus.getInstance().post(new CmsCommentView.ChangeEvent());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtils.toastApiexceFunction(list.getContext(), e);
                    }
                });
            }
        });
        list.setAdapter(adapter);
        return list;
    }
}
