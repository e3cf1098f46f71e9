/*
 * Robolectric tests that run the update check against a local stub server through a
 * FragmentActivity; setUp gives every test a fresh server and activity. Each test starts a check
 * with checkForDialog or checkForNotification. It then polls the main looper with await until the
 * expected dialog fragment or notification appears, and reads its views by id. The download is
 * followed from the service intent the dialog starts, through DownloadService run by hand, to the
 * install intent and the saved APK bytes. Tests set and read the server's UpdateEndpoints data
 * directly (versionCode, apk, infoRequests).
 */
package com.velbetix.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import stubserver.StubServer;
import stubserver.UpdateEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * shadowOf(app) queues started services and activities; each getNext call takes one from its
     * queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private UpdateEndpoints update;
    private String url;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The data of the server started just above, so a test's changes apply only to its own
        // server.
        update = UpdateEndpoints.current;
        // The path is appended straight to server.url(), as is the download URL the notification
        // test expects.
        url = server.url() + "api/update/info";
        // setup() takes the activity through create, start and resume, so fragments can be added
        // to it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 跑主线程直到有值（最多5秒） */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // 250 rounds of a 20 ms sleep give the five-second limit. Each round first idles the main
        // looper so results posted from worker threads get delivered.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // Null and Boolean.FALSE both mean "not yet", so a Boolean supplier such as shown(X)
            // == null makes await wait until it turns true.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timeout");
    }

    /**
     * Returns the first added fragment of that type, or null, which await treats as not ready.
     */
    private <T> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionShowsDialogThatDownloadsAndInstalls() throws Exception {
        UpdateChecker.checkForDialog(activity, url);
        // Waits until the dialog fragment is added; only then is getView() non-null.
        View view = await(() -> shown(UpdateDialog2.class)).getView();
        assertEquals("新版本：1.1", text(view, R.id.update_version));
        assertEquals("修复了一些问题", text(view, R.id.update_explain));
        view.findViewById(R.id.update_now).performClick();
        // This takes the start off the queue, so the null at the end of this test means "later"
        // started nothing new.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the test builds DownloadService and runs
        // onHandleIntent itself, on this thread.
        Robolectric.buildIntentService(DownloadService.class, start).create().get().onHandleIntent(start);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The bytes saved as update.apk in the files dir must equal the APK the stub serves.
        assertArrayEquals(update.apk, Files.readAllBytes(new File(app.getFilesDir(), "update.apk").toPath()));
        await(() -> shown(UpdateDialog2.class) == null);

        // A second check, this time answered with "later".
        UpdateChecker.checkForDialog(activity, url);
        await(() -> shown(UpdateDialog2.class)).getView().findViewById(R.id.update_later).performClick();
        await(() -> shown(UpdateDialog2.class) == null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notNewerOrNoAnswerShowsNothing() throws Exception {
        // With versionCode 1 the server no longer reports a newer version.
        update.versionCode = 1;
        assertFalse(new UrlUpdateChecker(activity, url).checkUpdate().isNeedUpdate);
        UpdateChecker.checkForDialog(activity, url);
        // Two requests, one from checkUpdate above and one from the background check, so the
        // server is not stopped while that check is still running.
        await(() -> update.infoRequests.get() == 2);
        server.stop();
        assertNull(new UrlUpdateChecker(activity, url).checkUpdate());
        UpdateChecker.checkForDialog(activity, url);
        // With no dialog expected there is nothing to poll for, so the test sleeps and then
        // delivers anything that was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(UpdateDialog.class));
    }

    @Test
    public void newerVersionPostsOngoingNotification() throws Exception {
        UpdateChecker.checkForNotification(activity, url);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polls until a notification with id 0 is posted.
        Notification n = await(() -> shadowOf(manager).getNotification(0));
        assertEquals("发现新版本", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("修复了一些问题", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's content intent must start DownloadService with the server's APK URL.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "api/update/app.apk", intent.getStringExtra("android_download_url"));
    }

    @Test
    public void customCheckerIsUsedAndUrlNotAsked() throws Exception {
        ApkCheckResult result = new ApkCheckResult();
        result.isNeedUpdate = true;
        result.updateMessage = "自定义说明";
        // A one-element array, so the lambda can record the thread it runs on.
        Thread[] worker = new Thread[1];
        UpdateChecker.checkForDialog(activity, url, () -> {
            worker[0] = Thread.currentThread();
            return result;
        });
        assertEquals("自定义说明", text(await(() -> shown(UpdateDialog2.class)).getView(), R.id.update_explain));
        // Zero info requests shows the custom checker replaced the URL check.
        assertEquals(0, update.infoRequests.get());
        worker[0].join(5000); // 检查完工作线程就结束
        assertFalse(worker[0].isAlive());
    }

    @Test
    public void showDialogExplainsAndStartsDownload() throws Exception {
        // A checker that returns null shows no dialog, but the UpdateChecker fragment is still
        // added, which the next line waits for.
        UpdateChecker.checkForDialog(activity, url, () -> null);
        UpdateChecker checker = await(() -> shown(UpdateChecker.class));
        checker.showDialog("修复若干问题", "http://127.0.0.1/a.apk");
        AlertDialog dialog = (AlertDialog) await(() -> shown(UpdateDialog.class)).getDialog();
        assertEquals("修复若干问题", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // With a version argument showDialog opens UpdateDialog2; the two-argument form above
        // opens the AlertDialog-based UpdateDialog.
        checker.showDialog("1. 新增夜间模式\n2. 修复评论闪退", null, "1.1"); // 自己的布局和上面的一样宽，说明不被截断
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getWindow().getDecorView().getWidth(), shown(UpdateDialog2.class).getView().getRootView().getWidth());
        // The positive button starts the download of the URL passed to the first showDialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/a.apk", shadowOf(app).getNextStartedService().getStringExtra("android_download_url"));
    }
}
