/*
 * Gathers the detail page's network and UI helpers around one Context: it loads content on the
 * main thread via Transformer, pages through comments while recording their total in
 * ColumnBasicListManager, toggles comment likes through DataRequest, opens links externally, and
 * builds a bottom comment input dialog whose send button defers to a listener.
 */
package com.norrenia.cms.business.details;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ds.http.interceptor.Transformer;
import com.norrenia.cms.api.CmsApi;
import com.norrenia.core.common_components.cms.ColumnBasicListManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.modulecommon.cms.model.CommendCmsEntry;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.thirdloginandshare.share.ShareContent;

import java.util.List;

import io.reactivex.Observable;

/**
 * 内容详情页的数据和跳转
 */
public class NewsDetailHelper {
    private final Context context;

    public NewsDetailHelper(Context context) {
        this.context = context;
    }

    /** 内容详情，带广告、视频分段和正文；结果在主线程 */
    public Observable<ContentCmsInfoEntry> getContentDetail(long id) {
        return CmsApi.getInstance().service().getContent(id).compose(Transformer.switchSchedulers());
    }

    /** 打开链接（浏览器里没有分享按钮，shareContent不用） */
    public void gotoWebUrl(ShareContent shareContent, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the stored Context may not be an Activity, and starting an activity from
        // a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public CmsApi getmContentCmsApi() {
        return CmsApi.getInstance();
    }

    /** 一页评论（page从1起，大于1时接在后面）；评论总数记在 ColumnBasicListManager */
    public void getCommendList(long contentId, int page, DataRequest.DataCallback<List<CommendCmsEntry>> callback) {
        // The page wrapper is unwrapped here: its total is stored as a side effect, and only the
        // list reaches the callback.
        DataRequest.request(CmsApi.getInstance().service().commentList(contentId, page).map(p -> {
            ColumnBasicListManager.getInstance().setCmsCommendTotal(p.total);
            return p.list;
        }), page > 1, null, callback);
    }

    /** 评论点赞，alreadyLiked时取消；回调的tag为被点的控件，结果true表示状态改变了 */
    public void praiseforCmsCommend(View view, long commentId, boolean alreadyLiked, DataRequest.DataCallbackTag<Boolean> callback) {
        CmsApi.Service api = CmsApi.getInstance().service();
        // DELETE is chosen when the comment is already liked, POST otherwise; passing view as the
        // tag lets the callback update the control that was tapped.
        DataRequest.request(alreadyLiked ? api.commentLikeCancel(commentId) : api.commentLike(commentId), false, view, callback);
    }

    /** 底部弹出评论输入框；listener返回true时关闭 */
    public void showCommendDialog(View view, long contentId, long refId, OnCommendListener listener) {
        Context c = view.getContext();
        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        EditText edit = new EditText(c);
        // Framework ids give these views stable identifiers without a layout resource.
        edit.setId(android.R.id.edit);
        edit.setHint("写评论…");
        root.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(c);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> {
            // The text is trimmed before the listener sees it; returning false keeps the dialog
            // open, for example to keep the input after an empty or failed send.
            if (listener.onSend(contentId, refId, edit.getText().toString().trim()))
                dialog.dismiss();
        });
        root.addView(send);
        dialog.setContentView(root);
        dialog.show();
        // Set after show(), so the full-width bottom layout replaces the window's default size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public interface OnCommendListener {
        /** id 内容id，refId 回复的评论（-1 为直接评论内容） */
        boolean onSend(long id, long refId, String text);
    }
}
