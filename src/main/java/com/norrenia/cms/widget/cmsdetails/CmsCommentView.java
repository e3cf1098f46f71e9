/*
 * Shows the paged comment list under a CMS article and handles actions on single comments.
 * setContentEntry stores the entry and loads page 1. refreshData, loadMoreData and any ChangeEvent
 * posted on RxBus while the view is attached all go through getData, which replaces or appends
 * adapter data and advances curPage. Each successful load or delete posts a ChangeCommentNumber
 * carrying the total held by ColumnBasicListManager. The optional CommentListener is told when a
 * load ends and when a page comes back empty. The adapter callback opens a reply page, toggles a
 * like or deletes a comment; the open and delete actions read cmsInfoEntry, so setContentEntry
 * must have run first.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.cms.R;
import com.norrenia.cms.business.details.NewsDetailHelper;
import com.norrenia.cms.ui.activity.details.detail.BlockType;
import com.norrenia.cms.ui.adapter.comment.CmsDetailReplayRecyclerAdapter;
import com.norrenia.cms.ui.fragment.comment.CommendPageFragment;
import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.core.common_components.cms.ColumnBasicListManager;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.modulecommon.cms.model.CommendCmsEntry;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulecommon.util.CommonExtensionMethods;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import javax.annotation.Nonnull;

public class CmsCommentView extends FrameLayout implements ICmsContentView {
    ContentCmsInfoEntry cmsInfoEntry;
    NewsDetailHelper dataHelper;
    RecyclerView recyclerContent;
    LinearLayout linearHeader;
    ImageView imageEmpty;
    /**
     * The page that loadMoreData will request next. After each successful load it is one past the
     * last page received.
     */
    int curPage = 1;
    CommentListener commentListener;
    CmsDetailReplayRecyclerAdapter replyAdapter;
    /**
     * RxBus subscription for ChangeEvent. It is created in onAttachedToWindow and disposed in
     * onDetachedFromWindow.
     */
    Disposable disposable;

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public CmsCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dataHelper = new NewsDetailHelper(context);
        // Inflates with attachToRoot true, so the findViewById calls below find the layout's views
        // inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_cms_coment_list, this, true);
        linearHeader = findViewById(R.id.linear_header);
        recyclerContent = findViewById(R.id.commentList);
        imageEmpty = findViewById(R.id.commentEmptyImg);
        // Nested scrolling is off, so the list scrolls along with its enclosing scroll container
        // instead of on its own.
        recyclerContent.setNestedScrollingEnabled(false);
        recyclerContent.setLayoutManager(new LinearLayoutManager(context));
        replyAdapter = new CmsDetailReplayRecyclerAdapter(R.layout.nc_commend_replay_item, null);
        recyclerContent.setAdapter(replyAdapter);

        replyAdapter.setCallback((type, data) -> {
            // The clicked comment comes from the callback data; a null entry ends the callback for
            // every action type.
            CommendCmsEntry entry = (CommendCmsEntry) data.getObject();
            if (entry == null)
                return;
            switch (type) {
                case 0:
                    // Opens the reply page for this comment, passing the article's title, id and
                    // column id along with the comment.
                    Bundle bundle = CommendPageFragment.getBundle(cmsInfoEntry.getTitle(), cmsInfoEntry.getId(), cmsInfoEntry.getColumn_id(), entry);
                    DefaultFragmentActivity.start(getContext(), CommendPageFragment.class.getName(), bundle);
                    break;

                case 3:

                    final View view = (View) data.getTag();
                    // An attitude state of 1 means the user has already liked the comment, so this
                    // request removes the like instead of adding one.
                    final boolean alreadyLiked = entry.getAttitude_state() == 1;
                    dataHelper.praiseforCmsCommend(view, entry.getId(), alreadyLiked, new DataRequest.DataCallbackTag<Boolean>() {

                        @Override
                        public void onSuccess(Object tag, boolean isAppend, Boolean data) {

                            // Local state changes only when the server answers true. For example,
                            // a liked comment with 5 likes becomes state 0 with 4 likes, and the
                            // whole list is redrawn.
                            if (data) {
                                if (alreadyLiked) {
                                    ToastUtils.toastMsgFunction(getContext(), "取消点赞");
                                    entry.setAttitude_state(0);
                                    entry.setLike_count(entry.getLike_count() - 1);
                                } else {
                                    ToastUtils.toastMsgFunction(getContext(), "点赞成功");
                                    entry.setAttitude_state(1);
                                    entry.setLike_count(entry.getLike_count() + 1);
                                }

                                replyAdapter.notifyDataSetChanged();
                            }
                        }

                        // Only the tagged overload above changes state; this one does nothing.
                        @Override
                        public void onSuccess(boolean isAppend, Boolean data) {

                        }

                        @Override
                        public void onFail(ApiException e) {
                            ToastUtils.toastMsgFunction(getContext(), e.getMessage());
                        }
                    });

                    break;
                case 11:
                    dataHelper.getmContentCmsApi().deleteCmsCommend(entry.getId(), 0, new DataRequest.DataCallback() {
                        @Override
                        public void onSuccess(boolean isAppend, Object data) {
                            // After the server deletes the comment, it is removed locally and the
                            // shared total drops by one. For example, a total of 10 becomes 9, and
                            // 9 is posted with this article's id so other views can update their
                            // counters.
                            replyAdapter.getData().remove(entry);
                            replyAdapter.notifyDataSetChanged();
                            ColumnBasicListManager.getInstance().setCmsCommendTotal(ColumnBasicListManager.getInstance().getCmsCommendTotal() - 1);
                            CmsContentBottomView.ChangeCommentNumber changeCommentNumber = new CmsContentBottomView.ChangeCommentNumber();
                            changeCommentNumber.cmsId = cmsInfoEntry.getId();
                            changeCommentNumber.total = ColumnBasicListManager.getInstance().getCmsCommendTotal();
                            RxBus.getInstance().post(changeCommentNumber);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            e.printStackTrace();
                            ToastUtils.toastApiexceFunction(getContext(), e);
                        }
                    });

                    break;
            }
        });
    }

    @Override
    public void setContentEntry(@Nonnull ContentCmsInfoEntry cmsInfoEntry) {
        this.cmsInfoEntry = cmsInfoEntry;
        getData(1);

    }

    @Override
    public BlockType getType() {
        return BlockType.commentList;
    }

    /**
     * 标题是否可见
     *
     * @param show
     */
    public void setHeaderVisible(boolean show) {
        linearHeader.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Subscribed on every attach and disposed on detach, so a view attached again still reloads on
     * ChangeEvent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        disposable = RxBus.getInstance().toObserverable(ChangeEvent.class).subscribe(new Consumer<ChangeEvent>() {
            @Override
            public void accept(ChangeEvent changeEvent) {
                refreshData();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null)
            disposable.dispose();
    }

    public CmsCommentView(@NonNull Context context) {
        this(context, null);
    }

    public CmsCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void refreshData() {
        getData(1);
    }

    public void loadMoreData() {

        getData(curPage);
    }

    private void getData(int page) {
        // Before setContentEntry runs, no request is made and the listener is not called.
        if (cmsInfoEntry == null)
            return;

        dataHelper.getCommendList(cmsInfoEntry.getId(), page, new DataRequest.DataCallback<List<CommendCmsEntry>>() {
            @Override
            public void onSuccess(boolean isAppend, List<CommendCmsEntry> commendCmsEntryList) {
                // The count is posted before the list changes, using whatever total
                // ColumnBasicListManager holds at that moment.
                CmsContentBottomView.ChangeCommentNumber changeCommentNumber = new CmsContentBottomView.ChangeCommentNumber();
                changeCommentNumber.cmsId = cmsInfoEntry.getId();
                changeCommentNumber.total = ColumnBasicListManager.getInstance().getCmsCommendTotal();
                RxBus.getInstance().post(changeCommentNumber);
                // The helper's isAppend decides the path. A replace resets curPage to 1 and the
                // increment below makes it 2, so the next loadMoreData requests page 2; an append
                // of page 2 moves it on to 3.
                if (isAppend)
                    replyAdapter.addData(commendCmsEntryList);
                else {
                    curPage = 1;
                    replyAdapter.setNewData(commendCmsEntryList);
                }
                curPage++;

                if (commentListener != null) {
                    commentListener.getCommentDataSucceed();
                    // An empty page tells the listener that no more data exists, but curPage has
                    // still been increased above.
                    if (CommonExtensionMethods.isEmpty(commendCmsEntryList)) {
                        commentListener.commentNoMoreData();
                    }
                }

                // The empty image depends on all loaded comments, not only this page, so an empty
                // later page keeps the list visible.
                imageEmpty.setVisibility(CommonExtensionMethods.isEmpty(replyAdapter.getData()) ? VISIBLE : GONE);
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                // On failure the listener gets the same end-of-load call as on success, but never
                // commentNoMoreData; curPage and the list stay unchanged.
                if (commentListener != null)
                    commentListener.getCommentDataSucceed();
            }
        });
    }

    /**
     * Marker event with no fields. Posting it makes each attached CmsCommentView reload from page
     * 1.
     */
    public static class ChangeEvent {

    }

    /**
     * Optional callbacks set by the host; every use checks for null, so leaving it unset is
     * allowed.
     */
    public interface CommentListener {
        void getCommentDataSucceed();

        void commentNoMoreData();

    }
}
