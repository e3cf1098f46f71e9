package com.norrenia.cms.widget;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norrenia.cms.R;
import com.norrenia.cms.databinding.LayoutCmsDetailVideoBinding;
import com.norrenia.cms.ui.activity.details.detail.CmsContentDetailActivity;
import com.norrenia.cms.ui.activity.details.detail.event.SegmentListDataEvent;
import com.norrenia.cms.widget.cmsdetails.CmsBottomInfoView;
import com.norrenia.cms.widget.cmsdetails.CmsCenterShareView;
import com.norrenia.cms.widget.cmsdetails.CmsContentInfo;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.SPUtils;
import com.norrenia.modulecommon.ad.AdServiceStandIn;
import com.norrenia.modulecommon.ad.IAdService;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulecommon.util.CommonExtensionMethods;
import com.norrenia.modulehub.ModuleContext;
import com.norrenia.thirdloginandshare.share.ShareContent;
import com.norrenia.thirdloginandshare.share.ShareStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.CmsEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CmsDetailPageTest {
    /**
     * Lenient JSON accepted by both Gson and JsonParser. publish_time is in milliseconds, and for
     * view_count 1 the screen shows 2 views.
     */
    static final String NEWS = "{id:42,title:'标题',type:'news',summary:'摘要',source:'新华社',publish_time:1699963200000,"
            + "view_count:1,showViewCount:1,author_id:1,author_nickname:'张三',editor_id:2,editor_nickname:'李四',"
            + "thumbnail_urls:['http://img/1.png','http://img/2.png'],content:'<p>第一句。第二句</p>',video_url:'http://v/1.mp4'}";
    StubServer server;
    CmsEndpoints data;

    @Before
    public void setUp() {
        // Pinning the zone makes the expected formatted times in the assertions independent of the
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = StubServer.start();
        data = CmsEndpoints.data;
        ShareStandIn.channels.clear();
        ShareStandIn.contents.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // Passing null restores the JVM's original default zone.
        TimeZone.setDefault(null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds. The final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    Activity launch(String json) throws InterruptedException {
        data.contents.put(42L, JsonParser.parseString(json).getAsJsonObject());
        Intent intent = new Intent().putExtra(CmsContentDetailActivity.EXTRA_ID, 42L);
        Activity a = Robolectric.buildActivity(CmsContentDetailActivity.class, intent).setup().get();
        // A filled title marks that the content request has finished.
        waitFor(() -> text(a.findViewById(R.id.tv_title)).length() > 0);
        return a;
    }

    /**
     * Returns the first match or null. FIND_VIEWS_WITH_TEXT matches case-insensitive substrings.
     */
    static View byText(View v, String text) { // 只找显示着的
        ArrayList<View> out = new ArrayList<>();
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void headerListensSharesReportsAndGoesBack() throws Exception {
        Activity a = launch(NEWS);
        View listen = a.findViewById(R.id.top_listener);
        assertEquals(GONE, listen.getVisibility());
        // The listen button stays hidden until speech init succeeds, and the test drives init by
        // hand through the shadow.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(VISIBLE, listen.getVisibility());
        listen.performClick();
        WebView body = a.findViewById(R.id.cms_body);
        assertEquals("<p>第一句。第二句</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
        // The page text arrives as a JSON string with an escaped newline, and it is split there
        // into two utterances.
        shadowOf(body).getLastEvaluatedJavascriptCallback().onReceiveValue("第一句。\\n第二句");
        assertEquals(asList("第一句。", "第二句"), shadowOf(tts).getSpokenTextList());
        // Reporting utterance "1" as started sets the resume point used after the pause below.
        shadowOf(tts).getUtteranceProgressListener().onStart("1");
        listen.performClick(); // 暂停
        assertTrue(shadowOf(tts).isStopped());
        listen.performClick(); // 从第二句继续
        assertEquals(asList("第一句。", "第二句", "第二句"), shadowOf(tts).getSpokenTextList());

        a.findViewById(R.id.top_more).performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The menu offers no delete item for this content.
        assertNull(byText(popup.getContentView(), "删除"));
        byText(popup.getContentView(), "QQ好友").performClick();
        assertEquals(asList("QQ好友"), ShareStandIn.channels);
        byText(popup.getContentView(), "举报").performClick();
        waitFor(() -> !popup.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report reaches the stub with type cms_content.
        assertEquals("cms_content", data.reports.get(0).get("type").getAsString());

        a.findViewById(R.id.image_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSpeechInitIsReleasedAndRetriedOnce() throws Exception {
        Activity a = launch(NEWS);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A failed init shuts the engine down and creates one replacement. The second failure
        // shuts that one down too and creates none, as the unchanged last instance shows.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(shadowOf(first).isShutdown());
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(second).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(shadowOf(second).isShutdown());
        assertEquals(second, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(GONE, a.findViewById(R.id.top_listener).getVisibility());
    }

    @Test
    public void infoShowsTitleGuideLineAndSegmentLink() throws Exception {
        // One segment stored for content 42 makes the full-video link appear once segments load.
        data.segments.put(42L, JsonParser.parseString("[{id:1}]").getAsJsonArray());
        Activity a = launch(NEWS);
        assertEquals("标题", text(a.findViewById(R.id.tv_title)));
        assertEquals("导读: 摘要", text(a.findViewById(R.id.tv_guide)));
        assertEquals("新华社\t\t\t2023-11-14\t\t\t2浏览", text(a.findViewById(R.id.tv_info)));
        View link = a.findViewById(R.id.tv_complete_video);
        waitFor(() -> link.getVisibility() == VISIBLE);
        RxBus.getInstance().post(new SegmentListDataEvent(42, null)); // 没有分段
        waitFor(() -> link.getVisibility() == GONE);

        // Under the LUZHOU build no speech engine is made, and the info line gets labels, a time
        // of day and no view count. An extra center image also shows.
        SPUtils.put("build_apk", "LUZHOU");
        // The reset lets the null check see only instances from the relaunch.
        ShadowTextToSpeech.reset();
        a = launch(NEWS);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance()); // 不朗读
        assertEquals("来源: 新华社\t\t\t发布时间: 2023-11-14 20:00\t\t\t", text(a.findViewById(R.id.tv_info)));
        assertEquals(VISIBLE, a.findViewById(R.id.luzhou_center_img).getVisibility());
    }

    @Test
    public void adTopHiddenWithoutAdAndReportsClick() throws Exception {
        Activity a = launch(NEWS);
        assertEquals(GONE, a.findViewById(R.id.cms_ad_top).getVisibility());
        // A real local file path lets the ad picture load without a network.
        String picture = new File("src/main/res/drawable/ic_launcher.png").getAbsolutePath();
        data.ads.put("1", JsonParser.parseString("[{ad:{id:7,picture_url:'" + picture + "',link_url:'http://ad/7'}}]").getAsJsonArray());
        a = launch(NEWS);
        ViewGroup ad = a.findViewById(R.id.cms_ad_top);
        assertEquals(VISIBLE, ad.getVisibility());
        waitFor(() -> ((ImageView) ad.getChildAt(0)).getDrawable() != null);
        ad.performClick();
        assertEquals(asList(7L), ((AdServiceStandIn) ModuleContext.getInstance().getServiceInstanceByType(IAdService.class)).clicks);
        assertEquals("http://ad/7", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void bottomInfoAndCenterShare() throws Exception {
        Activity a = launch(NEWS);
        CmsBottomInfoView bottom = a.findViewById(R.id.cms_bottom_info);
        // The two labels take author_nickname and editor_nickname.
        assertEquals("编辑: \t张三\t\t\t责任编辑: \t李四\t\t\t2浏览", text(bottom.getChildAt(0)));
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.cms_center_share)).getChildAt(0);
        // The first five children of the share row map, in order, to the five channels asserted
        // below.
        for (int i = 0; i < 5; i++) row.getChildAt(i).performClick();
        assertEquals(asList("海报分享", "微信好友", "朋友圈", "QQ好友", "QQ空间"), ShareStandIn.channels);
        // Index 2 holds the third click's share, and its url ends with the content id 42.
        ShareContent share = ShareStandIn.contents.get(2);
        assertEquals(asList("标题", "摘要", "http://img/1.png", "http://localhost:8080/share/content/42"),
                asList(share.title, share.disc, share.thumb, share.url));
    }

    /**
     * Replaces every closing brace in NEWS. NEWS has only one, at its end, so the extra fields
     * join the top-level object.
     */
    static ContentCmsInfoEntry entry(String more) { // 后面的同名字段优先
        return new Gson().fromJson(NEWS.replace("}", "," + more + "}"), ContentCmsInfoEntry.class);
    }

    /**
     * Sets the entry, clicks the 朋友圈 item and returns the most recently recorded share content.
     */
    static ShareContent share(CmsCenterShareView center, String changes) {
        center.setContentEntry(entry(changes));
        byText(center, "朋友圈").performClick();
        return ShareStandIn.contents.get(ShareStandIn.contents.size() - 1);
    }

    @Test
    public void blockRules() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CmsContentInfo info = new CmsContentInfo(a);
        // A blank summary hides the guide line, and showViewCount 2 drops the view count from the
        // info line.
        info.setContentEntry(entry("showViewCount:2,summary:' '")); // 浏览量只在列表显示
        assertEquals("新华社\t\t\t2023-11-14\t\t\t", text(info.findViewById(R.id.tv_info)));
        assertEquals(GONE, info.findViewById(R.id.tv_guide).getVisibility());
        // SPUtils values persist within the test, so later entries see the source hidden and,
        // further down, the view count hidden.
        SPUtils.put("show_source_details", false);
        info.setContentEntry(entry("id:42"));
        assertEquals("2023-11-14\t\t\t1浏览", text(info.findViewById(R.id.tv_info)));
        SPUtils.put("show_view_details", false);
        CmsBottomInfoView bottom = new CmsBottomInfoView(a);
        // An editor_id equal to author_id 1 leaves only the first editor label.
        bottom.setContentEntry(entry("editor_id:1"));
        assertEquals("编辑: \t张三\t\t\t", text(bottom.getChildAt(0)));

        CmsCenterShareView center = new CmsCenterShareView(a);
        assertEquals("分享语", share(center, "shareRemark:'分享语'").disc);
        // shareRemark takes priority over the summary, and an empty summary falls back to a fixed
        // description.
        assertEquals("来自Norrenia的精彩内容", share(center, "summary:''").disc);
        SPUtils.put("build_apk", "LIANGSHAN");
        // Under the LIANGSHAN build the share thumbnail is a local file instead of the first image
        // URL.
        assertTrue(new File(share(center, "id:42").thumb).isFile());
    }

    @Test
    public void formatRules() {
        // Counts below ten thousand print unchanged, and 12345 becomes 1.2 in 万 units.
        assertEquals("9999", CommonExtensionMethods.formatCount(9999));
        assertEquals("1.2万", CommonExtensionMethods.formatCount(12345));
        long now = System.currentTimeMillis();
        // The extra second keeps the elapsed time past the whole minute or hour while the call
        // runs.
        assertEquals("5分钟前", CommonExtensionMethods.getTimeFormatText(now - 5 * 60000 - 1000));
        assertEquals("3小时前", CommonExtensionMethods.getTimeFormatText(now - 3 * 3600000 - 1000));
        assertEquals("00:00/00:00", CmsDetailVideo.getVideoShowTime(0, 0));
        // The current time uses mm:ss. A total of 3725000 ms, 1 h 2 min 5 s, shows its hour
        // unpadded as 1:02:05.
        assertEquals("01:05/1:02:05", CmsDetailVideo.getVideoShowTime(65000, 3725000));
    }

    static int res(ImageView v) {
        // Reads the resource id Robolectric recorded when the drawable was created, so icons can
        // be compared by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoControls() throws Exception {
        Activity a = launch(NEWS.replace("type:'news'", "type:'video'"));
        // binding is the video view's data binding, and executePendingBindings below applies its
        // pending changes at once.
        LayoutCmsDetailVideoBinding b = ((CmsDetailVideo) a.findViewById(R.id.cms_video)).binding;
        assertEquals("http://v/1.mp4", shadowOf(b.ijkVideo).getVideoPath());
        assertEquals(R.drawable.icon_cms_video_play, res(b.imageVideoPlay));
        assertEquals(R.drawable.icon_cms_video_audio_open, res(b.imgSound));
        // Seeking stays disabled until the player reports it is prepared.
        assertFalse(b.seekVideoProgress.isEnabled());
        shadowOf(b.ijkVideo).setDuration(125000);
        // The duration of 125000 ms shows as 02:05 once the prepared callback runs.
        shadowOf(b.ijkVideo).getOnPreparedListener().onPrepared(null);
        b.executePendingBindings();
        assertEquals("00:00/02:05", b.textCurrentDuration.getText().toString());
        assertTrue(b.seekVideoProgress.isEnabled());

        b.imageVideoPlay.performClick();
        b.imgSound.performClick();
        // The three clicks are play, mute and full screen, and full screen also requests
        // landscape.
        b.imgVideoFull.performClick();
        b.executePendingBindings();
        assertTrue(b.ijkVideo.isPlaying());
        assertEquals(R.drawable.icon_cms_video_pause, res(b.imageVideoPlay));
        assertEquals(R.drawable.icon_cms_video_audio_close, res(b.imgSound));
        assertEquals(R.drawable.icon_cms_video_full_close, res(b.imgVideoFull));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        View titleBar = (View) b.imageBack.getParent(); // 横屏且显示控制时才有
        assertEquals(VISIBLE, titleBar.getVisibility());
        b.getRoot().performClick(); // 隐藏控制
        b.executePendingBindings();
        assertEquals(GONE, titleBar.getVisibility());
        assertEquals(GONE, b.imageVideoPlay.getVisibility());
    }
}
