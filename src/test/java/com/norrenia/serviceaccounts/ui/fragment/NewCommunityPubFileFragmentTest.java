/*
 * Tests the community publish page, hosted in DefaultFragmentActivity through the fragment_name
 * extra and a column id. open() adds a column to the stub server and caches that column before
 * launching the page. Tests type text, choose topics through the topic dialog, and hand back media
 * the way the picker would through PictureSelectionConfig.listener. They then publish and check
 * the dialogs shown and the posts ServiceAccountEndpoints recorded.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.core.common_components.uploadfile.processWnd.UploadResultDialog;
import com.norrenia.serviceaccounts.R;
import com.norrenia.serviceaccounts.manager.ColumnCacheManager;
import com.norrenia.serviceaccounts.net.response.ColumnResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CommunityEndpoints;
import stubserver.ServiceAccountEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewCommunityPubFileFragmentTest {

    private StubServer server;
    private ServiceAccountEndpoints sa;
    private DefaultFragmentActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        sa = ServiceAccountEndpoints.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 从服务号列表进来时栏目已缓存 */
    private long open(int templeteType, boolean topicNeeded) {
        long id = sa.addColumn(templeteType, topicNeeded);
        // The cache entry is parsed from the same JSON the server holds, so the page and the
        // server agree on the column's settings.
        ColumnCacheManager.put(new Gson().fromJson(sa.columns.get(id), ColumnResponse.class));
        activity = Robolectric.buildActivity(DefaultFragmentActivity.class, new Intent()
                .putExtra("fragment_name", NewCommunityPubFileFragment.class.getName()).putExtra("id", id)).setup().get();
        return id;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times. idleFor advances the looper clock by 100 ms each round, so delayed
     * messages also run, not just ones already due.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** 点发表，返回随即显示的对话框，等到结果出来 */
    private Dialog publishAndWait() throws InterruptedException {
        // Returns the dialog that appears right after the click, then waits until the newest
        // dialog is an UploadResultDialog.
        view(R.id.commonity_publish_btn).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadResultDialog);
        return first;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The adapter count includes the add cell when one is shown; pick() relies on that cell being
     * last.
     */
    private int gridCount() {
        return ((GridView) view(R.id.fileup_imgs_gridview)).getAdapter().getCount();
    }

    /** 点加号格，再像选择器那样交回count个文件；返回选择器的设置 */
    private PictureSelectionConfig pick(String mimeType, int count) throws Exception {
        // Zeroing the library's last-click time keeps this click from being dropped as a fast
        // repeat of the previous one.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ((GridView) view(R.id.fileup_imgs_gridview)).performItemClick(null, gridCount() - 1, 0);
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalMedia media = new LocalMedia();
            // Each item points at a real one-byte temp file, so uploading has something to read.
            media.setRealPath(Files.write(File.createTempFile("media", null).toPath(), new byte[]{1}).toString());
            media.setMimeType(mimeType);
            result.add(media);
        }
        // Calls the page's listener directly as the picker would on finish. The returned config
        // shows the limits the page set when opening the picker.
        PictureSelectionConfig.listener.onResult(result);
        return PictureSelectionConfig.getInstance();
    }

    private void pickTopic(int position) throws InterruptedException {
        click(R.id.text_topic_select);
        // The topic dialog is a child fragment, tagged TopicSelectionListDialog, of the page
        // fragment. The wait lets topics load from the server before the row is tapped.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("TopicSelectionListDialog").requireView();
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textTopicsAndAuthorOnlyArePublishedAndTheResultClosesThePage() throws Exception {
        long id = open(1, true);
        click(R.id.commonity_publish_btn);
        // The first two publish attempts are blocked: empty text gives a toast, and text without a
        // topic shows a popup.
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.commit_content_edt)).setText("今天天气好");
        click(R.id.commonity_publish_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("请先选择话题", ((TextView) popup.getContentView().findViewById(R.id.notice_title)).getText().toString());

        JsonArray topicIds = new JsonArray();
        for (int i = 0; i < 6; i++) {
            topicIds.add(CommunityEndpoints.of(server).addTopic(id, "话题" + i).get("id"));
        }
        // Picking 0 twice adds it once. Topics 1–4 bring the count to 5, so picking 5 is refused
        // with the limit toast; that is why id 5 is dropped from the expected list.
        for (int i : new int[]{0, 0, 1, 2, 3, 4, 5}) {
            pickTopic(i);
        }
        assertEquals("最多选择5个话题", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((RecyclerView) view(R.id.recycler_topic)).getAdapter().getItemCount());
        topicIds.remove(5);

        assertEquals(View.VISIBLE, view(R.id.radio_group).getVisibility());
        // radio_own makes the post author-only, which is sent as authorVisibleOnly true.
        click(R.id.radio_own);
        publishAndWait();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("发表成功", text(result, R.id.notice_title));
        // 之前被拦下的两次没有发出去
        assertEquals(1, sa.posts.size());
        JsonObject post = sa.posts.get(0);
        assertEquals("今天天气好", post.get("content").getAsString());
        assertEquals(topicIds, post.get("topicIds"));
        assertTrue(post.get("authorVisibleOnly").getAsBoolean());
        result.findViewById(R.id.notice_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picturesFillTheGridAndAreUploadedWithProgressBeforePublishing() throws Exception {
        open(0, false);
        assertEquals(View.GONE, view(R.id.radio_group).getVisibility());
        // The first pick allows any media type up to 9. Four images leave 5 cells, counting the
        // add cell.
        PictureSelectionConfig config = pick("image/jpeg", 4);
        assertEquals(PictureMimeType.ofAll(), config.chooseMode);
        assertEquals(9, config.maxSelectNum);
        assertEquals(5, gridCount());
        // Once images exist, the picker allows images only, up to 9 − 4 = 5. Nine images fill the
        // grid and leave no add cell.
        config = pick("image/png", 5);
        assertEquals(PictureMimeType.ofImage(), config.chooseMode);
        assertEquals(5, config.maxSelectNum);
        assertEquals(9, gridCount());

        Dialog progress = publishAndWait();
        // The progress dialog reads "9/9" once all uploads are done, then closes, and the post
        // carries 9 attachments.
        assertEquals("图片上传中", text(progress, R.id.notice_title));
        assertEquals("9/9", text(progress, R.id.notice_text));
        assertFalse(progress.isShowing());
        assertEquals(9, sa.posts.get(0).getAsJsonArray("attachments").size());
    }

    @Test
    public void aVideoCapsTheGridAtOneAndClosingTheProgressCancelsTheUpload() throws Exception {
        open(0, false);
        pick("video/mp4", 1);
        // A single video shows one cell and no add cell.
        assertEquals(1, gridCount());
        view(R.id.commonity_publish_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.notice_button).performClick();
        assertFalse(progress.isShowing());
        // Gives any upload that was left running about 500 ms. The post list stays empty and no
        // result dialog replaces the progress dialog.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sa.posts.isEmpty());
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTapOutsideTheTextHidesTheKeyboardAndBackClosesThePage() {
        open(0, false);
        EditText edit = view(R.id.commit_content_edt);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(edit, 0);
        int[] at = new int[2];
        edit.getLocationInWindow(at);
        // A touch 5 px inside the text box keeps the keyboard up; a touch 5 px above its top edge
        // hides it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] - 5, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
