/*
 * Binds each comment row with the name, formatted time, text, like count and like icon. It routes
 * taps to one Callback as a numeric type plus the item and the tapped view. Ownership, which
 * decides whether the delete button shows, is checked against the logged-in user on every bind.
 */
package com.norrenia.cms.ui.adapter.comment;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norrenia.cms.R;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.modulecommon.cms.model.CommendCmsEntry;
import com.norrenia.modulecommon.usercenter.model.Account;
import com.norrenia.modulecommon.util.CommonExtensionMethods;

import java.util.List;

/**
 * 评论列表：点评论回调0（看回复），点赞3（tag为点赞控件），删除11（只有自己的评论显示删除）
 */
public class CmsDetailReplayRecyclerAdapter extends BaseQuickAdapter<CommendCmsEntry, BaseViewHolder> {
    private Callback callback;

    public CmsDetailReplayRecyclerAdapter(int layoutResId, List<CommendCmsEntry> data) {
        super(layoutResId, data);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommendCmsEntry item) {
        Account account = AppUserManager.getInstance().getUser();
        // No account, or an account with no nested user, means the comment is not mine, so the
        // delete control stays hidden for viewers who are logged out.
        boolean mine = account != null && account.getUser() != null && account.getUser().getId() == item.getUser_id();
        holder.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, CommonExtensionMethods.getTimeFormatText(item.getCreate_time()))
                .setText(R.id.tv_content, item.getText())
                .setText(R.id.tv_like, String.valueOf(item.getLike_count()))
                .setGone(R.id.tv_delete, !mine);
        TextView like = holder.getView(R.id.tv_like);
        // attitude_state 1 selects the highlighted like icon; any other value shows the plain one.
        like.setCompoundDrawablesWithIntrinsicBounds(item.getAttitude_state() == 1
                ? R.drawable.icon_cms_detail_prise_select : R.drawable.icon_cms_detail_prise, 0, 0, 0);
        // Listeners are set again on each bind, so a recycled row always reports its current item.
        holder.itemView.setOnClickListener(v -> call(0, item, v));
        like.setOnClickListener(v -> call(3, item, v));
        holder.getView(R.id.tv_delete).setOnClickListener(v -> call(11, item, v));
    }

    private void call(int type, CommendCmsEntry item, View view) {
        // Taps that happen before setCallback is called are dropped without notice.
        if (callback != null)
            callback.onCallback(type, new CallbackData(item, view));
    }

    public interface Callback {
        void onCallback(int type, CallbackData data);
    }

    /** 回调的数据：object 为评论，tag 为被点的控件 */
    public static class CallbackData {
        /**
         * Untyped so that one payload shape serves every tap type; receivers cast object and tag
         * themselves.
         */
        final Object object, tag;

        CallbackData(Object object, Object tag) {
            this.object = object;
            this.tag = tag;
        }

        public Object getObject() {
            return object;
        }

        public Object getTag() {
            return tag;
        }
    }
}
