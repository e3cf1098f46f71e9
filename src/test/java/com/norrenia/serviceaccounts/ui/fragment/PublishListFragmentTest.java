/*
 * Tests the page listing a column's posts, with SmartRefreshLayout driving pull-down refresh and
 * pull-up paging against the stub server. open() hosts the fragment with the column id and keeps
 * the fragment and its refresh layout. The data shows pages of 20, newest first: 25 posts come
 * back as 20 and then 5. waitShown waits for both the item count and an idle refresh state.
 */
package com.norrenia.serviceaccounts.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.serviceaccounts.R;
import com.norrenia.serviceaccounts.manager.ColumnCacheManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ServiceAccountEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishListFragmentTest {

    private StubServer server;
    private ServiceAccountEndpoints sa;
    private PublishListFragment fragment;
    private SmartRefreshLayout layout;

    @Before
    public void setUp() {
        server = StubServer.start();
        sa = ServiceAccountEndpoints.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(long columnId) {
        Bundle args = new Bundle();
        args.putLong("id", columnId);
        Intent intent = new Intent().putExtra("fragment_name", PublishListFragment.class.getName()).putExtras(args);
        DefaultFragmentActivity activity = Robolectric.buildActivity(DefaultFragmentActivity.class, intent).setup().get();
        // The fragment is the only one in the host, and its view holds the refresh_layout that the
        // tests drive.
        fragment = (PublishListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        layout = fragment.requireView().findViewById(R.id.refresh_layout);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** 等到列表有count条且刷新、加载都已结束 */
    private void waitShown(int count) throws InterruptedException {
        // Requiring RefreshState.None means the refresh or load has finished, not merely that the
        // data arrived.
        waitFor(() -> fragment.mContentAdapter.getItemCount() == count && layout.getState() == RefreshState.None);
    }

    private String shownText(int position) {
        RecyclerView recycler = fragment.requireView().findViewById(R.id.recycler_view);
        // Scrolls first so a holder exists for the position, then idles so layout binds it; the
        // row view must be a TextView.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void openingInjectsRefreshesAndCachesTheColumn() throws Exception {
        long id = sa.addColumn(1, true);
        addPosts(id, 25);
        open(id);
        // These members are set once the fragment is shown, before any data loads.
        assertNotNull(fragment.mPresenter);
        assertNotNull(fragment.mContentAdapter);
        assertNotNull(fragment.mReplyViewManager);
        assertNotNull(fragment.mShareManager);
        waitShown(20);
        // Posts 1..25 are shown newest first, so the first page runs from 帖子25 at position 0 to
        // 帖子6 at position 19.
        assertEquals("帖子25", shownText(0));
        assertEquals("帖子6", shownText(19));
        // After opening, the column's template type 1 and topic flag are in ColumnCacheManager.
        assertEquals(1, ColumnCacheManager.getColumnById(id).getTempleteType());
        assertTrue(ColumnCacheManager.getColumnById(id).isTopicNeeded());
    }

    /** 打开有25条帖子的栏目，再上拉一次 */
    private long openAndPullUp() throws InterruptedException {
        long id = sa.addColumn(0, false);
        addPosts(id, 25);
        open(id);
        waitShown(20);
        layout.autoLoadMore();
        waitShown(25);
        return id;
    }

    @Test
    public void pullingUpAppendsTheNextPage() throws Exception {
        openAndPullUp();
        // The fifth item of page 2 is the oldest post.
        assertEquals("帖子1", shownText(24));
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        long id = openAndPullUp();
        // This brings the total to 26. A refresh reloads page 1, so the list drops back to 20
        // items with the new post on top.
        sa.addPost(id, "新帖");
        layout.autoRefresh();
        waitShown(20);
        assertEquals("新帖", shownText(0));
        // 刷新后上拉又从第2页起
        layout.autoLoadMore();
        // Page 2 now holds the remaining 6 posts, which gives 26.
        waitShown(26);
    }

    @Test
    public void aFailedRequestEndsTheRefreshOrLoadAsFailed() throws Exception {
        // Column −5 does not exist, so the request fails with a toast and the list stays empty
        // with loading ended.
        open(-5);
        waitFor(() -> "栏目不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitShown(0);

        long id = sa.addColumn(0, false);
        addPosts(id, 25);
        open(id);
        waitShown(20);
        // Removing the column from the stub makes the next page request fail.
        JsonObject column = sa.columns.remove(id);
        layout.autoLoadMore();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        waitShown(20);
        // 失败的页没有记下：再上拉仍取第2页
        sa.columns.put(id, column);
        layout.autoLoadMore();
        waitShown(25);
    }

    private void addPosts(long columnId, int count) {
        for (int i = 1; i <= count; i++) {
            sa.addPost(columnId, "帖子" + i);
        }
    }
}
