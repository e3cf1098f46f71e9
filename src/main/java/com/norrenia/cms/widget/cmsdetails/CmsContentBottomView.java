/*
 * A bottom action bar for a CMS content detail page, with comment, like, favorite and share
 * buttons that all act on one bound ContentCmsInfoEntry. setContentEntry must be called before any
 * click does anything: it stores the entry, asks the server for the favorite state and paints the
 * like icon and count. The constructor subscribes to RxBus ChangeCommentNumber events and
 * refreshes the comment count when an event's cmsId matches the bound entry; that subscription is
 * disposed when the view is detached. Like and favorite requests go through CmsApi, and on success
 * they update the entry's like fields or the isCollect flag and then repaint the icons.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrenia.cms.R;
import com.norrenia.cms.api.CmsApi;
import com.norrenia.cms.business.details.NewsDetailHelper;
import com.norrenia.cms.util.CmsExtensionMethods;
import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.core.widget.procamera.BlackNumSharePopupWindow;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulecommon.report.model.ReportModel;
import com.norrenia.modulecommon.report.model.ReportType;
import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class CmsContentBottomView extends LinearLayout implements View.OnClickListener{
    ImageView imgComment;
    ImageView imgPrise;
    ImageView imgFavorite;
    ImageView imgShare;
    TextView tvComment;
    TextView commentNumberTxt, priseNumberTxt;
    /**
     * Holds only the ChangeCommentNumber subscription made in the constructor; the CmsApi
     * subscriptions below are not stored here.
     */
    Disposable disposable;
    ContentCmsInfoEntry cmsInfoEntry;
    /**
     * Current favorite state: false until getCollectState or a successful collect call sets it
     * through changeCollect, and a favorite click sends its negation.
     */
    boolean isCollect;
    NewsDetailHelper dataHelper;

    /**
     * The entry must be stored before setThumbUpUi runs, because that method reads like_count from
     * the field. The favorite icon keeps its layout default until the asynchronous getCollectState
     * reply reports it as collected.
     */
    public void setContentEntry(@Nonnull ContentCmsInfoEntry cmsInfoEntry) {
        this.cmsInfoEntry = cmsInfoEntry;
        getCollectState(cmsInfoEntry.getId());
        // attitude_state 1 means the user has liked the entry, the same meaning onClick and
        // sendThumbUp use.
        setThumbUpUi(cmsInfoEntry.getAttitude_state() == 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once disposed, the subscription is not renewed if the view is attached again, because it
        // is only created in the constructor.
        if(disposable != null){
            disposable.dispose();
        }
    }

    public CmsContentBottomView(Context context) {
        this(context, null);
    }

    public CmsContentBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsContentBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dataHelper = new NewsDetailHelper(context);
        // The subscription is made before the layout is inflated, but any event that arrives
        // before setContentEntry is dropped because cmsInfoEntry is still null.
        disposable = RxBus.getInstance().toObserverable(ChangeCommentNumber.class)
                .subscribe(changeCommentNumber -> {
                    if(cmsInfoEntry != null && changeCommentNumber.cmsId == cmsInfoEntry.getId()){
                        setCommentNumber(changeCommentNumber.total);
                    }
                });
        LayoutInflater.from(context).inflate(R.layout.layout_cms_content_bottom, this, true);
        imgComment = findViewById(R.id.imgComment);
        imgPrise = findViewById(R.id.imgPrise);
        imgFavorite = findViewById(R.id.imgFavorite);
        imgShare = findViewById(R.id.imgShare);
        tvComment = findViewById(R.id.tvComment);
        commentNumberTxt = findViewById(R.id.comment_numbertxt);
        priseNumberTxt = findViewById(R.id.prise_numbertxt);

        tvComment.setOnClickListener(this);
        imgComment.setOnClickListener(this);
        imgPrise.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);
        imgShare.setOnClickListener(this);

    }

    /**
     * Picks the LUZHOU or default drawable set by build flavor, and the selected or plain icon
     * from isPraise. The count comes from the entry: 0 or below hides the label, 5 shows "5", and
     * 120 is capped to "99+".
     */
    private void setThumbUpUi(boolean isPraise) {
        if(AppBuildManager.getInstance().getBuildApk() == BuildApk.LUZHOU){
            if (isPraise) {
                imgPrise.setImageDrawable(getResources().getDrawable(R.drawable.luzhou_cms_detail_prise_select));
            } else {
                imgPrise.setImageDrawable(getResources().getDrawable(R.drawable.luzhou_cms_detail_prise));
            }
        } else{
            if (isPraise) {
                imgPrise.setImageDrawable(getResources().getDrawable(R.drawable.icon_cms_detail_prise_select));
            } else {
                imgPrise.setImageDrawable(getResources().getDrawable(R.drawable.icon_cms_detail_prise));
            }
        }
        // Needs a non-null cmsInfoEntry, which both callers, setContentEntry and the sendThumbUp
        // success path, guarantee.
        if (cmsInfoEntry.getLike_count() > 0) {
            if(cmsInfoEntry.getLike_count() > 99){
                priseNumberTxt.setText("99+");
            } else{
                priseNumberTxt.setText(String.valueOf(cmsInfoEntry.getLike_count()));
            }
            priseNumberTxt.setVisibility(VISIBLE);
        } else {
            priseNumberTxt.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Before setContentEntry every button is inert.
        if(cmsInfoEntry == null)return;
        if(v == tvComment || v == imgComment){
            // The dialog callback returns false for empty text after showing a toast, and true
            // once sendComment has been started; the meaning of the -1 argument is decided by
            // NewsDetailHelper.
            dataHelper.showCommendDialog(v, cmsInfoEntry.getId(), -1, (id, refId, text) -> {
                if(TextUtils.isEmpty(text)){
                    ToastUtils.toastNoContentCommendFunction(getContext());
                    return false;
                }
                sendComment(id, text);
                return true;
            });

        } else if (v == imgPrise){
            // The direction comes from the entry's current state: attitude_state 1 sends a cancel,
            // any other value sends a like.
            if(AppUserManager.getInstance().checkLogin(getContext()))
                sendThumbUp(cmsInfoEntry.getId(), cmsInfoEntry.getAttitude_state() != 1);

        } else if (v == imgFavorite){
            // If the getCollectState reply has not arrived yet, isCollect is still false, so a
            // click sends collect=true.
            if(AppUserManager.getInstance().checkLogin(getContext()))
                collect(cmsInfoEntry.getId(),!isCollect);
        } else if (v == imgShare){
            // The same share popup as the header's "more" button, but here showShareLayout is
            // called before showing and the delete entry is hidden.
            ReportModel reportModel = new ReportModel(ReportType.cms_content,cmsInfoEntry.getId(),cmsInfoEntry.getTitle());
            BlackNumSharePopupWindow blackNumSharePopupWindow = new BlackNumSharePopupWindow(getContext(), true, cmsInfoEntry.getTitle(), cmsInfoEntry.getThumb(),
                    cmsInfoEntry.getPublish_time(), cmsInfoEntry.getId(), reportModel, CmsExtensionMethods.getShareContent(cmsInfoEntry), null);
            blackNumSharePopupWindow.showShareLayout();
            blackNumSharePopupWindow.setDeleteVisible(false);
            blackNumSharePopupWindow.show(v);
        }

    }

    /**
     * 发表评论
     * @param cmsId
     * @param content
     */
    private void sendComment(long cmsId, String content){
        Map<String, Object> options = new HashMap<>();
        // ref_comment_id is filled with the content id itself.
        options.put("ref_comment_id", cmsId);
        options.put("text", content);
        // The comment count is not changed here; on success only a CmsCommentView.ChangeEvent is
        // posted on RxBus.
        CmsApi.getInstance().sendComment(cmsId, options)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        RxBus.getInstance().post(new CmsCommentView.ChangeEvent());
                    }
                });
    }

    /**
     * 点赞或取消点赞
     */
    private void sendThumbUp(long cmsId, boolean thumbsUp){
        // The like count is updated locally instead of being fetched again: a like sets
        // attitude_state to 1 and adds one (4 becomes 5), and a cancel sets it to 0 and subtracts
        // one. setThumbUpUi then repaints from the updated entry.
        Observable<String> observable;
        if(thumbsUp){
            observable = CmsApi.getInstance().cmsContentLike(cmsId);
        } else{
            observable = CmsApi.getInstance().cmsContentLikeCancel(cmsId);
        }
        observable.compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if(getContext() == null)return;
                        String msg = thumbsUp ? "点赞成功" :  "已取消点赞";
                        ToastUtils.toastMsgFunction(getContext(), msg);
                        if(thumbsUp){
                            cmsInfoEntry.setAttitude_state(1);
                            cmsInfoEntry.setLike_count(cmsInfoEntry.getLike_count() + 1);
                        } else{
                            cmsInfoEntry.setAttitude_state(0);
                            cmsInfoEntry.setLike_count(cmsInfoEntry.getLike_count() - 1);
                        }
                        setThumbUpUi(thumbsUp);
                    }
                });
    }

    /**
     * 收藏
     * @param cmsId
     * @param collect
     */
    private void collect(long cmsId, boolean collect){
        // On success, shows a toast, posts an Intent with that action string on RxBus for other
        // subscribers, and only then records the new state and repaints the favorite icon.
        CmsApi.getInstance().cmsCollect(cmsId, collect)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if(getContext() == null)return;
                        String msg = collect ? "收藏成功" :  "已取消收藏";
                        ToastUtils.toastMsgFunction(getContext(), msg);
                        RxBus.getInstance().post(new Intent("com.norrenia.core.common.uset.raltion"));
                        changeCollect(collect);
                    }
                });
    }

    /**
     * The reply is checked with a plain substring test for "true". Only that case changes the UI,
     * so any other reply leaves isCollect and the icon as they were. isHideToast returns true for
     * this request only.
     */
    private void getCollectState(long cmsId){
        CmsApi.getInstance().getCollectState(cmsId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if(s.contains("true")){
                            changeCollect(true);
                        }
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }
                });
    }

    /**
     * The only writer of isCollect; it also picks the LUZHOU or default favorite drawable.
     */
    private void changeCollect(boolean isCollect){
        this.isCollect = isCollect;
        if(AppBuildManager.getInstance().getBuildApk() == BuildApk.LUZHOU){
            if(isCollect){
                imgFavorite.setImageDrawable(getResources().getDrawable(R.drawable.luzhou_cms_detail_favorite_select));
            } else{
                imgFavorite.setImageDrawable(getResources().getDrawable(R.drawable.luzhou_cms_detail_favorite));
            }
        } else{
            if(isCollect){
                imgFavorite.setImageDrawable(getResources().getDrawable(R.drawable.icon_cms_detail_favorite_select));
            } else{
                imgFavorite.setImageDrawable(getResources().getDrawable(R.drawable.icon_cms_detail_favorite));
            }
        }
    }
    /**
     * Uses the same capping as the like count: 0 or below hides the label, 42 shows "42", and 150
     * shows "99+".
     */
    private void setCommentNumber(long total) {
        if (total > 0) {
            if(total > 99){
                commentNumberTxt.setText("99+");
            } else{
                commentNumberTxt.setText(String.valueOf(total));
            }
            commentNumberTxt.setVisibility(VISIBLE);
        } else {
            commentNumberTxt.setVisibility(GONE);
        }
    }

    /**
     * Event payload for RxBus: cmsId is compared with the bound entry's id, and total becomes the
     * shown comment count.
     */
    public static class ChangeCommentNumber{
        public long cmsId;
        public long total;
    }

}
