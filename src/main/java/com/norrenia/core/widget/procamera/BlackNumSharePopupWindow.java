/*
 * A bottom-sheet share popup. The constructor builds a white vertical panel: a row of four share
 * channels, an operations row with an optional report button and a delete button, then a cancel
 * row. It also sets full width, wrap height and focus. Callers can hide the whole operations row
 * or only the delete button, and show pins the popup to the bottom of the anchor's window. Report
 * posts the report model to the server and closes the popup on success.
 */
package com.norrenia.core.widget.procamera;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.core.widget.share.CenterShareContainerUI;
import com.norrenia.modulecommon.report.model.ReportModel;
import com.norrenia.thirdloginandshare.share.ShareContent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 底部弹出的分享框：分享渠道一排，下面举报、删除，最后取消。
 * title、thumb、publishTime、id 是海报用的，分享替身不做海报
 */
public class BlackNumSharePopupWindow extends PopupWindow {
    private final LinearLayout operations;
    private final View delete;

    public BlackNumSharePopupWindow(Context context, boolean showReport, String title, String thumb, long publishTime,
                                    long id, ReportModel reportModel, ShareContent shareContent, View.OnClickListener deleteListener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        CenterShareContainerUI share = new CenterShareContainerUI(context);
        // These strings are both the button labels and the channel names given to the share call;
        // no entry is passed.
        share.setShareContent(new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间"}, shareContent, null);
        root.addView(share);
        operations = new LinearLayout(context);
        // When shown, report is added before delete, so it sits to its left; each item takes an
        // equal share of the row.
        if (showReport) operations.addView(CenterShareContainerUI.item(context, "举报", v -> report(context, reportModel)));
        // Kept in a field so setDeleteVisible can toggle just this button.
        delete = CenterShareContainerUI.item(context, "删除", deleteListener);
        operations.addView(delete);
        root.addView(operations);
        // Added to the vertical root after the operations row, so cancel is the last row.
        root.addView(CenterShareContainerUI.item(context, "取消", v -> dismiss()));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back.
        setFocusable(true);
    }

    /** 只留分享渠道 */
    public void showShareLayout() {
        // Hides report and delete together, whatever setDeleteVisible was given.
        operations.setVisibility(View.GONE);
    }

    public void setDeleteVisible(boolean visible) {
        delete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show(View anchor) {
        // BOTTOM with zero offsets puts the popup against the bottom edge of the anchor's window;
        // the anchor is only used to find that window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void report(Context context, ReportModel reportModel) {
        Map<String, Object> body = new HashMap<>();
        // The type is sent as the string from its name() call, so the server receives that exact
        // text.
        body.put("type", reportModel.type.name());
        body.put("id", reportModel.id);
        body.put("title", reportModel.title);
        // Builds a new Retrofit proxy on every report. switchSchedulers is composed before
        // subscribe, so the toast and dismiss run on the scheduler it chooses. Only success is
        // overridden, so on failure the popup stays open.
        AppApiManager.getInstance().getRetrofit().create(ReportApi.class).report(body)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The toast shows the server's reply string as it is.
                        ToastUtils.toastMsgFunction(context, s);
                        dismiss();
                    }
                });
    }

    /**
     * Its body map is serialized by whatever converter the shared Retrofit from AppApiManager
     * uses.
     */
    interface ReportApi {
        @POST("api/report")
        Observable<String> report(@Body Map<String, Object> body);
    }
}
