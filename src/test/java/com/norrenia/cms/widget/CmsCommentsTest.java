/*
 * Robolectric tests for the comment list and bottom bar of the content detail screen, run against
 * an in-process StubServer whose CommentEndpoints data holds the comments. launch stores content
 * 42 with extra JSON fields, starts the detail activity, and waits until rows arrive or the empty
 * image shows. row forces a layout pass so view holders exist. The tests cover paging and reload,
 * liking, deleting and opening replies, and the bottom bar's login prompt, share popup, comment
 * input, likes and favourites.
 */
package com.norrenia.cms.widget;

import static com.norrenia.cms.widget.CmsDetailPageTest.res;
import static com.norrenia.cms.widget.CmsDetailPageTest.text;
import static com.norrenia.cms.widget.CmsDetailPageTest.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norrenia.cms.R;
import com.norrenia.cms.ui.activity.details.detail.CmsContentDetailActivity;
import com.norrenia.cms.widget.cmsdetails.CmsCommentView;
import com.norrenia.cms.widget.cmsdetails.CmsContentBottomView;
import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.core.rx.RxBus;
import com.norrenia.login.widget.LogonAuthDilog;
import com.norrenia.modulecommon.usercenter.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.CmsEndpoints;
import stubserver.CommentEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CmsCommentsTest {
    StubServer server;
    CommentEndpoints data;
    Activity a;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The shared static data object is what the stub endpoints serve, and tests add comments
        // to it directly.
        data = CommentEndpoints.data;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an Account from lenient JSON with a token the stub server issued for this id and
     * makes it current, so later requests act as that user.
     */
    void login(long id) {
        AppUserManager.getInstance().setCurrentAccount(new Gson().fromJson(
                "{token:'" + server.issueToken(id) + "',user:{id:" + id + "}}", Account.class));
    }

    RecyclerView launch(String more) throws Exception {
        // The more string is spliced in after the title, so it must start with a comma, as in
        // ",like_count:99".
        CmsEndpoints.data.contents.put(42L, JsonParser.parseString("{id:42,title:'标题'" + more + "}").getAsJsonObject());
        a = Robolectric.buildActivity(CmsContentDetailActivity.class,
                new Intent().putExtra(CmsContentDetailActivity.EXTRA_ID, 42L)).setup().get();
        RecyclerView list = a.findViewById(R.id.commentList);
        View empty = a.findViewById(R.id.commentEmptyImg);
        // Waits for either outcome, so the helper works for both empty and non-empty lists.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return list;
    }

    static View row(RecyclerView list, int i) {
        // RecyclerView binds holders only during layout. Measuring and then laying out into a 1000
        // by 10000 box makes the requested positions exist.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String item(RecyclerView list, int i, int id) {
        return text(row(list, i).findViewById(id));
    }

    /**
     * Polls the latest toast rather than returning after the click, because the requests behind
     * likes and favourites answer asynchronously.
     */
    static void clickThenToast(View v, String msg) throws Exception {
        v.performClick();
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 回到顶再滚到底，等请求回来 */
    void scrollToEnd() throws Exception {
        // Scrolling to the top first makes the following fullScroll a real scroll change, even if
        // the view was already at the bottom.
        NestedScrollView scroll = a.findViewById(R.id.cms_scroll);
        scroll.scrollTo(0, 0);
        scroll.fullScroll(View.FOCUS_DOWN);
        // Fifteen 20 ms sleeps with looper drains, about 300 ms, give the page request time to
        // return, since there is no condition to wait on.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listPagesLoadsMoreAndReloads() throws Exception {
        launch("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentEmptyImg).getVisibility());
        // Twelve comments with pages of ten: the first page shows 10 rows, the second adds 2, and
        // the third is empty.
        for (int i = 1; i <= 12; i++) data.add(42, 7, "评论" + i, -1);
        RecyclerView list = launch("");
        assertEquals(10, list.getAdapter().getItemCount());
        // The list is newest first, so the last comment added is row 0.
        assertEquals("评论12", item(list, 0, R.id.tv_content));
        assertEquals("12", text(a.findViewById(R.id.comment_numbertxt)));
        AtomicInteger loads = new AtomicInteger(); // 每加载完一页发一次评论数
        RxBus.getInstance().toObserverable(CmsContentBottomView.ChangeCommentNumber.class).subscribe(e -> loads.incrementAndGet());
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(); // 第3页是空的：没有更多了
        waitFor(() -> loads.get() >= 2);
        // Comments added after the list reached its end are not fetched by scrolling, which the
        // unchanged count of 12 shows.
        for (int i = 0; i < 20; i++) data.add(42, 7, "以后的" + i, -1);
        scrollToEnd();
        assertEquals(12, list.getAdapter().getItemCount());
        data.add(42, 7, "新评论", -1);
        // ChangeEvent reloads from the first page, so the newest comment appears on top and paging
        // is possible again.
        RxBus.getInstance().post(new CmsCommentView.ChangeEvent());
        waitFor(() -> "新评论".equals(item(list, 0, R.id.tv_content)));
        scrollToEnd(); // 重新加载后又能加载更多
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
    }

    @Test
    public void likeDeleteAndOpenReplies() throws Exception {
        login(7);
        data.add(42, 8, "别人的", -1);
        // The inner add returns the new comment's JSON, and its id becomes the parent of the
        // reply. These tests use -1 for top-level comments.
        data.add(42, 8, "回复内容", data.add(42, 7, "我的评论", -1).get("id").getAsLong());
        RecyclerView list = launch("");
        // Liking toggles: the first click gives count 1 with one toast, and the second gives 0
        // with another.
        clickThenToast(row(list, 0).findViewById(R.id.tv_like), "点赞成功");
        assertEquals("1", item(list, 0, R.id.tv_like));
        clickThenToast(row(list, 0).findViewById(R.id.tv_like), "取消点赞");
        assertEquals("0", item(list, 0, R.id.tv_like));

        row(list, 0).performClick();
        // Under Robolectric the row click only records an Intent, and building
        // DefaultFragmentActivity from that Intent runs the replies page.
        Activity page = Robolectric.buildActivity(DefaultFragmentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView replies = (RecyclerView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The replies list shows the content title as a header row, then the parent comment, then
        // its reply.
        assertEquals(asList("标题", "我的评论", "回复内容"), asList(text(((ViewGroup) row(replies, 0)).getChildAt(0)),
                item(replies, 1, R.id.tv_content), item(replies, 2, R.id.tv_content)));
        clickThenToast(row(replies, 1).findViewById(R.id.tv_like), "点赞成功"); // 详情页的列表跟着变
        waitFor(() -> "1".equals(item(list, 0, R.id.tv_like)));

        assertEquals("2", text(a.findViewById(R.id.comment_numbertxt)));
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting user 7's own comment leaves only user 8's, and the total drops from 2 to 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", text(a.findViewById(R.id.comment_numbertxt)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_delete).getVisibility()); // 别人的不能删
    }

    @Test
    public void bottomBarSharesCommentsLikesAndFavourites() throws Exception {
        launch("");
        for (int id : new int[]{R.id.imgPrise, R.id.imgFavorite}) { // 游客要先登录
            // Resetting before each click makes getLatestDialog reflect only that click.
            ShadowDialog.reset();
            a.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LogonAuthDilog);
        }
        a.findViewById(R.id.imgShare).performClick();
        // Sharing needs no login and opens a popup window.
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());

        login(7);
        // Relaunches as a logged-in user with like_count 99, so one like crosses into the capped
        // label.
        RecyclerView list = launch(",like_count:99");
        a.findViewById(R.id.tvComment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // button1 is the platform id of the positive button. Empty input must raise a toast and
        // keep the dialog open.
        d.findViewById(android.R.id.button1).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(android.R.id.edit)).setText("写的评论");
        d.findViewById(android.R.id.button1).performClick();
        // The sent comment becomes the only row, and the dialog closes.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("写的评论", item(list, 0, R.id.tv_content));
        assertFalse(d.isShowing());

        ImageView prise = a.findViewById(R.id.imgPrise), favorite = a.findViewById(R.id.imgFavorite);
        TextView count = a.findViewById(R.id.prise_numbertxt);
        assertEquals("99", text(count));
        clickThenToast(prise, "点赞成功");
        // At 100 likes the label is capped as 99+, and the icon switches to the selected drawable.
        assertEquals(asList(R.drawable.icon_cms_detail_prise_select, "99+"), asList(res(prise), text(count)));
        clickThenToast(prise, "已取消点赞");
        assertEquals(asList(R.drawable.icon_cms_detail_prise, "99"), asList(res(prise), text(count)));

        clickThenToast(favorite, "收藏成功");
        assertEquals(R.drawable.icon_cms_detail_favorite_select, res(favorite));
        clickThenToast(favorite, "已取消收藏");
        assertEquals(R.drawable.icon_cms_detail_favorite, res(favorite));
        clickThenToast(favorite, "收藏成功");
        // The relaunched screen reads favourite state from the stub server, not from the old
        // activity.
        launch("");
        ImageView reopened = a.findViewById(R.id.imgFavorite);
        waitFor(() -> res(reopened) == R.drawable.icon_cms_detail_favorite_select);
    }
}
