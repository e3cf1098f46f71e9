/*
 * Builds a screen for publishing a post with text, gallery images or a video, up to five topics
 * and an optional author-only visibility choice. onCreate reads the column id from the arguments
 * and creates a NewPublishContract presenter. Tapping publish first checks the content and any
 * topic the column requires. With attachments it calls uploadAttachments, and the presenter's
 * uploadSucceed callback then calls publish with the returned files; with no attachments it calls
 * publish at once with null. Upload progress goes to a progress dialog, and publishSucceed or
 * publishFailed close it and open a result dialog.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.core.common_components.img.pictureSelector.GlideEngine;
import com.norrenia.core.common_components.uploadfile.processWnd.UploadFileProgressDialog;
import com.norrenia.core.common_components.uploadfile.processWnd.UploadResultDialog;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.CollectionUtil;
import com.norrenia.core.utils.EditChangedLister;
import com.norrenia.core.utils.ToastUtils;
import com.norrenia.core.utils.Util;
import com.norrenia.core.widget.procamera.DeleteNoticePopupWindow;
import com.norrenia.modulecommon.util.CommonExtensionMethods;
import com.norrenia.selectedmedia.MediaChooserConstants;
import com.norrenia.serviceaccounts.R;
import com.norrenia.serviceaccounts.adapter.NewGridViewAdapter;
import com.norrenia.serviceaccounts.adapter.ShowTopicAdapter;
import com.norrenia.serviceaccounts.contact.NewPublishContract;
import com.norrenia.serviceaccounts.dialog.ServiceLoadingDialog;
import com.norrenia.serviceaccounts.dialog.TopicSelectionListDialog;
import com.norrenia.serviceaccounts.manager.ColumnCacheManager;
import com.norrenia.serviceaccounts.net.request.AttachmentFile;
import com.norrenia.serviceaccounts.net.response.ColumnResponse;
import com.norrenia.serviceaccounts.presenter.NewPublishPresenter;
import com.norrenia.serviceaccounts.view.MyGridView;
import com.ds.fragmentbackhandler.BackHandlerHelper;
import com.ds.fragmentbackhandler.FragmentBackHandler;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

public class NewCommunityPubFileFragment extends com.norrenia.core.base.fragment.BaseFragment implements View.OnClickListener, FragmentBackHandler, DefaultFragmentActivity.ViewClickLister,
        EditChangedLister.EditeTextStatuimpl, NewPublishContract.View{
    View rootView;
    EditText mContentEdit;
    ImageButton backBtn;
    TextView mPublishBtn;
    TextView mTopTitle;
    MyGridView mGridView = null;
    NewGridViewAdapter adapter;
    private UploadFileProgressDialog uploadProgressDialog;
    private UploadResultDialog resultDialog;
    /**
     * When true, taps on grid items are ignored so that a long press does not also count as a
     * click.
     */
    private boolean mIsLongPress = false;
    private TextView textTopicSelect;
    private RecyclerView recyclerTopic;
    private ShowTopicAdapter topicAdapter;
    private ServiceLoadingDialog loadingDialog;
    private NewPublishContract.Presenter presenter;
    private RadioGroup radioGroup;

    /**
     * Upload kind passed to uploadAttachments: 0 for images, 1 when the latest picked batch starts
     * with a video. Only type 0 gives the progress dialog its image-upload title.
     */
    private int type = 0;

    /**
     * Column id from the "id" argument, or -1 when there are no arguments. It is used to build the
     * presenter, to look up the column in the cache and to open the topic dialog.
     */
    private long mColumnId = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnId = getArguments().getLong("id", -1);
        }

        // Runs before the view exists, so the presenter is bound to the column id read just above.
        presenter = new NewPublishPresenter(mColumnId, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in rootView; later lookups use it, and showImageProgress posts
        // to it.
        return rootView = inflater.inflate(R.layout.new_community_file_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTopTitle = rootView.findViewById(R.id.community_pub_top_title);
        mContentEdit = rootView.findViewById(R.id.commit_content_edt);
        mContentEdit.addTextChangedListener(new EditChangedLister(this));
        backBtn = rootView.findViewById(R.id.btn_retun);
        backBtn.setOnClickListener(this);
        mPublishBtn = rootView.findViewById(R.id.commonity_publish_btn);
        mPublishBtn.setOnClickListener(this);

        mGridView = view.findViewById(R.id.fileup_imgs_gridview);
        initGridView();
        recyclerTopic = view.findViewById(R.id.recycler_topic);
        initRecycler();
        textTopicSelect = view.findViewById(R.id.text_topic_select);
        textTopicSelect.setOnClickListener(this);
        radioGroup = rootView.findViewById(R.id.radio_group);
        // The visibility radio group is shown only when the cached column has template type 1;
        // otherwise it keeps its layout visibility. authorVisibleOnly reads its checked id in both
        // cases.
        ColumnResponse column = ColumnCacheManager.getColumnById(mColumnId);
        if(column!=null&&column.getTempleteType()==1){
            radioGroup.setVisibility(View.VISIBLE);
        }

    }

    private void initRecycler() {
        // Flexbox layout wraps the selected topic chips onto as many lines as needed.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        recyclerTopic.setLayoutManager(layoutManager);
        topicAdapter = new ShowTopicAdapter();
        recyclerTopic.setAdapter(topicAdapter);
    }

    private void initGridView() {
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new NewGridViewAdapter(getActivity());
        mGridView.setAdapter(adapter);

        // A position equal to adapter.getSize() is the trailing add cell, which opens the picker;
        // any smaller position previews an existing item.
        mGridView.setOnItemClickListener((adapterView, view, position, id) -> {
            //如果是长按事件 取消事件
            if (mIsLongPress) {
                return;
            }
            //判断如果是最后一个 加号 点击事件
            if (position == adapter.getSize()) {
                // With an empty grid, any media type is allowed, up to 9. With 3 images already
                // shown, only images are allowed and maxNum becomes 9 - 3 = 6. If the first item
                // is a video, neither branch matches and the defaults stay.
                int maxNum = 9;
                int selectType = PictureMimeType.ofAll();
                if (adapter.getSize() == 0) {
                    selectType = PictureMimeType.ofAll();
                    maxNum = 9;
                } else if (PictureMimeType.getMimeType(adapter.getAllItems().get(0).getMimeType()) == PictureConfig.TYPE_IMAGE) {
                    selectType = PictureMimeType.ofImage();
                    maxNum = 9 - adapter.getAllItems().size();
                    type = 0;
                }
                PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
                mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
                mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
                mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
                mPictureParameterStyle.picturePreviewTextColor = Color.parseColor("#1db01f");
                mPictureParameterStyle.pictureCompleteTextColor = Color.parseColor("#1db01f");
                // The picker returns its selection in onResult, where the grid cap and type are
                // set before the items are appended to the adapter's tail.
                PictureSelector.create(this).openGallery(selectType).maxSelectNum(maxNum).setPictureStyle(mPictureParameterStyle).imageEngine(GlideEngine.createGlideEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        Log.d("TAG", "onResult: " + result.size());
                        if(result != null && result.size() > 0){
                            // A video first in the batch caps the grid at 1 and marks the post
                            // as a video upload; otherwise the cap is 9.
                            if(PictureMimeType.getMimeType(result.get(0).getMimeType()) == PictureConfig.TYPE_VIDEO){
                                adapter.setMaxNumber(1);
                                type = 1;
                            }else {
                                type = 0;
                                adapter.setMaxNumber(9);
                            }
                            // Once existing plus new items reach nine (for example 4 + 5), the
                            // grid cap is set to 9 whatever the batch began with.
                            if(adapter.getAllItems().size()+ result.size() >= 9){
                                adapter.setMaxNumber(9);
                            }
                        }
                        adapter.addTail(result);
                        adapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                int nCount = adapter.getSize();
                //判断 如果数据 不等于 0
                if (nCount > 0) {
                    // An image opens the in-app preview at this position over all items; a video
                    // plays from its real path.
                    LocalMedia item = (LocalMedia) adapter.getItem(position);
                    if (PictureMimeType.getMimeType(item.getMimeType()) == PictureConfig.TYPE_IMAGE) {
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, adapter.getAllItems());
                    } else if (PictureMimeType.getMimeType(item.getMimeType()) == PictureConfig.TYPE_VIDEO) {
                        PictureSelector.create(this).externalPictureVideo(item.getRealPath());
                    }


                }

            }
        });
    }

    @Override
    public void AreaClick(MotionEvent event) {
        if (isShouldHideInput(mContentEdit, event)) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
            }
        }

    }

    /**
     * 判断点击位置是否在输入框之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null or non-EditText view returns false, so the keyboard stays. The bounds are strict:
        // with left 0 and width 100, a touch at x = 100 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared static selected-media counter when this view is torn down.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
    }

    @Override
    public void onTextStatusChanged(boolean hasText) {

    }

    @Override
    public void onClick(View view) {

        if (view == backBtn) {
            hideInputSoft(mContentEdit);
            getActivity().finish();
        } else if (view == mPublishBtn) {
            // Stops only when the text is empty and there are no attachments; text alone or media
            // alone is enough to go on.
            if (TextUtils.equals(mContentEdit.getText(), "") && CollectionUtil.isEmpty(adapter.getAllItems())) {
                Toast.makeText(getActivity(), "发表内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            hideInputSoft(mContentEdit);

            //栏目要求话题但尚未选择时提示
            ColumnResponse column = ColumnCacheManager.getColumnById(mColumnId);
            // A column that needs a topic but has none selected shows a notice and stops the
            // publish. A column that is missing from the cache skips this check.
            if (column != null && column.isTopicNeeded() && CommonExtensionMethods.isEmpty(topicAdapter.getData())) {
                DeleteNoticePopupWindow deleteNoticePopupwindow = new DeleteNoticePopupWindow(getContext(), view);
                deleteNoticePopupwindow.initPop("请先选择话题", null, "确定");
                deleteNoticePopupwindow.setOnPopItemClickListener(() -> {

                });
                return;

            }


            // With attachments the upload runs first, and the post is published later from
            // uploadSucceed. Closing the progress dialog cancels the upload through the presenter.
            ArrayList<LocalMedia> arr = adapter.getAllItems();
            if (CollectionUtil.isValid(arr)) {
                uploadProgressDialog = new UploadFileProgressDialog(getContext(), R.style.dialog);
                presenter.uploadAttachments(type, arr);
                uploadProgressDialog.showMyDialog();
                uploadProgressDialog.setOnCloseLister(() -> presenter.cancelUpload());
                if (type == 0) {
                    uploadProgressDialog.setUploadTitle("图片上传中");
                }
            } else {
                // Text-only post: the attachment list is null, and the ids of the chosen topics
                // and the visibility flag are sent.
                presenter.publish(mContentEdit.getText().toString(), topicAdapter.getIds(), null, authorVisibleOnly());
            }


        } else if (view == textTopicSelect) {
            // Each topic picked in the dialog is added through addDataFilter. Once five topics are
            // shown, a toast appears instead.
            TopicSelectionListDialog topicSelectionListDialog = new TopicSelectionListDialog(mColumnId, topic -> {
                if (topicAdapter.getData().size() >= 5) {
                    ToastUtils.toastMsgFunction(getContext(), "最多选择5个话题");
                } else {
                    topicAdapter.addDataFilter(topic);
                }


            });
            topicSelectionListDialog.setSize(Util.getScreenWidth(getContext()), Util.getScreenHeight(getContext()));
            topicSelectionListDialog.show(getChildFragmentManager(), "TopicSelectionListDialog");
        }
    }

    private boolean authorVisibleOnly(){
        // True only when the author-only button is checked; any other button, or no selection,
        // gives false.
        if(radioGroup.getCheckedRadioButtonId()==R.id.radio_own){
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param edt 输入框
     */
    public void hideInputSoft(EditText edt) {
        if (edt == null) {
            return;
        }
        InputMethodManager hintsoft = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method reports itself active.
        if (hintsoft.isActive()) {
            hintsoft.hideSoftInputFromWindow(edt.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Lets the helper decide whether this back press is consumed, and returns that answer.
        return BackHandlerHelper.handleBackPress(this);
    }


    @Override
    public void showVideoProgress(float pos, boolean done) {
        if (uploadProgressDialog != null) {
            // Passes only the progress fraction to the dialog; the done flag is not read here.
            uploadProgressDialog.updateValues(pos);
        }
    }

    @Override
    public void showImageProgress(float pos, int current, int total) {
        // The update is posted to rootView so that it runs on the UI thread. For example, current
        // 2 and total 5 produce the label "2/5".
        rootView.post(() -> {
            if (uploadProgressDialog != null) {
                uploadProgressDialog.updateValues(pos, current + "/" + total);
            }
        });

    }

    @Override
    public void uploadSucceed(List<AttachmentFile> attachmentFiles) {
        // Second step of the attachment path: publishes the text, topics and visibility flag with
        // the files the upload returned.
        presenter.publish(mContentEdit.getText().toString(), topicAdapter.getIds(), attachmentFiles, authorVisibleOnly());
    }

    @Override
    public void publishSucceed(long id) {
        // Posts an RxBus event so other screens can refresh, closes the progress dialog and shows
        // the result dialog with 1. Confirming that dialog finishes the activity.
        RxBus.getInstance().post(new Intent("UPDATE_TOPIC_SUCCESS"));
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismissDialog();
        }
        resultDialog = new UploadResultDialog(getContext(), R.style.dialog);
        resultDialog.setOnSuccessedListener(() -> getActivity().finish());
        resultDialog.showMyDialog(1);

    }

    @Override
    public void publishFailed(String message) {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismissDialog();
        }
        resultDialog = new UploadResultDialog(getContext(), R.style.dialog);
        // Failure uses result code 0 and sets no finish listener, so the user stays on the screen
        // with the draft.
        resultDialog.showMyDialog(0);
    }

    @Override
    public void beforeRequest() {
        // Created once and reused for every request.
        if (loadingDialog == null) {
            loadingDialog = new ServiceLoadingDialog();
        }
        loadingDialog.show(getChildFragmentManager(), "", 1000L);
    }

    @Override
    public void afterRequest() {
        if (loadingDialog != null) {
            // Uses dismissAllowingStateLoss so the dialog can still close after the fragment state
            // has been saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void toastMessage(String message) {

    }
}
