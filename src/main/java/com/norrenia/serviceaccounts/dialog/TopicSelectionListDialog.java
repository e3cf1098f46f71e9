/*
 * Dialog that lists one column's topics. Tapping a row passes that topic to the listener and
 * closes the dialog. The list is built in code with ShowTopicAdapter and filled from the topics
 * endpoint each time the view is created. The window size comes from setSize and is applied in
 * onStart.
 */
package com.norrenia.serviceaccounts.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;
import com.norrenia.core.global_config.api_config.AppApiManager;
import com.norrenia.serviceaccounts.adapter.ShowTopicAdapter;
import com.norrenia.serviceaccounts.net.ServiceAccountApi;
import com.norrenia.serviceaccounts.net.response.TopicResponse;

import java.util.List;

/**
 * 栏目的话题列表，点一个交给监听并关闭
 */
public class TopicSelectionListDialog extends DialogFragment {

    public interface OnTopicSelectedListener {
        void onSelected(TopicResponse topic);
    }

    private final long mColumnId;
    private final OnTopicSelectedListener mListener;
    /**
     * Both sizes default to 0, so setSize should be called before the dialog starts.
     */
    private int mWidth;
    private int mHeight;

    public TopicSelectionListDialog(long columnId, OnTopicSelectedListener listener) {
        mColumnId = columnId;
        mListener = listener;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recycler = new RecyclerView(inflater.getContext());
        recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // 和发帖页已选的话题一样显示
        ShowTopicAdapter adapter = new ShowTopicAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // The listener runs before the dismiss, and it gets the item at the tapped position
            // from the adapter's current data.
            mListener.onSelected(adapter.getData().get(position));
            dismissAllowingStateLoss();
        });
        recycler.setAdapter(adapter);
        // The list starts empty and is replaced when the response arrives; failures are left to
        // CommonObserver's own handling.
        AppApiManager.getInstance().getRetrofit().create(ServiceAccountApi.class).topics(mColumnId)
                .compose(Transformer.switchSchedulers()).subscribe(new CommonObserver<List<TopicResponse>>() {
                    @Override
                    protected void onSuccess(List<TopicResponse> topics) {
                        adapter.setList(topics);
                    }
                });
        return recycler;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the size set by setSize is applied again when the dialog comes
        // back.
        getDialog().getWindow().setLayout(mWidth, mHeight);
    }
}
