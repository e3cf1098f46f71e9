/*
 * Builds the detail screen in onCreate: it wires lifecycle observers, a script bridge for the
 * read-aloud text and comment paging driven by scrolling, then requests the content by id. When
 * the content arrives, show pushes it to the header, the optional video player, each block, the
 * bottom bar and the WebView, and posts the segment list on RxBus. One loadingComments flag is
 * shared between the scroll listener and the comment callbacks.
 */
package com.norrenia.cms.ui.activity.details.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.ds.http.observer.CommonObserver;
import com.norrenia.cms.R;
import com.norrenia.cms.business.details.NewsDetailHelper;
import com.norrenia.cms.ui.activity.details.detail.event.SegmentListDataEvent;
import com.norrenia.cms.widget.CmsDetailVideo;
import com.norrenia.cms.widget.cmsdetails.CmsCommentView;
import com.norrenia.cms.widget.cmsdetails.CmsContentBottomView;
import com.norrenia.cms.widget.cmsdetails.CmsContentHeader;
import com.norrenia.cms.widget.cmsdetails.ICmsContentView;
import com.norrenia.core.rx.RxBus;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;

/**
 * 内容详情页：按 intent 里的内容id取内容，交给顶栏、视频、各块和正文
 */
public class CmsContentDetailActivity extends AppCompatActivity {
    /**
     * Intent extra that holds the content id as a long; when it is missing, the id reads as 0.
     */
    public static final String EXTRA_ID = "content_id";
    CmsContentHeader header;
    WebView webView;
    /**
     * Blocks paging while true: it is set on each load request and on no-more-data, and cleared
     * only when a fetch succeeds.
     */
    boolean loadingComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_content_detail);
        header = findViewById(R.id.cms_header);
        webView = findViewById(R.id.cms_body);
        webView.getSettings().setJavaScriptEnabled(true);
        // The header and the info block receive the activity's lifecycle events.
        getLifecycle().addObserver(header);
        getLifecycle().addObserver(findViewById(R.id.cms_info));
        // 朗读的文字取自网页正文
        header.setHeadListener(callback -> webView.evaluateJavascript("document.body.innerText", callback));
        // 滚到底时加载下一页评论，上一次加载结束前不再请求；没有更多时不再请求，直到列表重新加载
        CmsCommentView comments = findViewById(R.id.cms_comments);
        comments.setCommentListener(new CmsCommentView.CommentListener() {
            @Override
            public void getCommentDataSucceed() {
                loadingComments = false;
            }

            @Override
            public void commentNoMoreData() {
                loadingComments = true;
            }
        });
        ((NestedScrollView) findViewById(R.id.cms_scroll)).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // canScrollVertically(1) returning false means the bottom is reached; the flag stops a
            // second request from later scroll events.
            if (!loadingComments && !v.canScrollVertically(1)) {
                loadingComments = true;
                comments.loadMoreData();
            }
        });
        new NewsDetailHelper(this).getContentDetail(getIntent().getLongExtra(EXTRA_ID, 0))
                .subscribe(new CommonObserver<ContentCmsInfoEntry>() {
                    @Override
                    protected void onSuccess(ContentCmsInfoEntry entry) {
                        show(entry);
                    }
                });
    }

    private void show(ContentCmsInfoEntry entry) {
        header.setContentEntry(entry);
        // Only the type "video" reveals the player; other types leave it at its layout visibility.
        if ("video".equals(entry.getType())) {
            CmsDetailVideo video = findViewById(R.id.cms_video);
            video.setVisibility(View.VISIBLE);
            video.setVideo(entry.getVideo_url(), entry.getTitle(), entry.getThumb());
        }
        // cms_blocks 里的每一块（ICmsContentView）都拿到内容
        ViewGroup blocks = findViewById(R.id.cms_blocks);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if (blocks.getChildAt(i) instanceof ICmsContentView) {
                ((ICmsContentView) blocks.getChildAt(i)).setContentEntry(entry);
            }
        }
        ((CmsContentBottomView) findViewById(R.id.cms_bottom_bar)).setContentEntry(entry);
        // A null base URL loads the HTML as data; JavaScript was enabled earlier so that
        // evaluateJavascript can read the body text.
        webView.loadDataWithBaseURL(null, entry.getContent(), "text/html", "utf-8", null);
        // The segments reach subscribers through the event bus, tagged with the content id.
        RxBus.getInstance().post(new SegmentListDataEvent(entry.getId(), entry.getSegments()));
    }
}
