/*
 * Checks for an app update off the main thread and tells the user with either a dialog or an
 * ongoing notification. A static check method adds a viewless fragment carrying the notice type
 * and server url in its arguments. onAttach reads them and starts a worker thread that runs the
 * update checker. When the result says an update is needed, the worker either posts the dialog to
 * the UI thread or shows the notification itself, then lets its looper drain so the thread can
 * end.
 */
package com.velbetix.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * 检查更新
 */
public class UpdateChecker extends Fragment {

    private static final String TAG = "UpdateChecker";

    /**
     * Holds NOTICE_DIALOG or NOTICE_NOTIFICATION from the arguments; any other value, such as 0
     * when the key is missing, shows nothing.
     */
    private int mTypeOfNotice;

    private static final int NOTICE_DIALOG = 1;
    private static final int NOTICE_NOTIFICATION = 2;

    private Thread mThread;
    private FragmentActivity mContext;
    /**
     * Not stored in the arguments, so a fragment recreated by the system has null here and run()
     * falls back to UrlUpdateChecker.
     */
    private IApkUpdateChecker checkUpdateApk;

    private static final String NOTICE_TYPE_KEY = "type";
    private static final String APP_UPDATE_SERVER_URL = "app_update_server_url";

    /**
     * @param activity
     * @param url      更新的app版本号、url等信息
     */
    public static void checkForDialog(FragmentActivity activity, String url) {
        checkForDialog(activity, url, null);
    }

    /**
     * @param activity
     * @param url           更新的app版本号、url等信息
     * @param checkUpdateApk 自定义检查更新的类，可以为null
     */
    public static void checkForDialog(FragmentActivity activity, String url, IApkUpdateChecker checkUpdateApk) {
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        UpdateChecker checker = new UpdateChecker();
        Bundle bundle = new Bundle();
        bundle.putInt(NOTICE_TYPE_KEY, NOTICE_DIALOG);
        bundle.putString(APP_UPDATE_SERVER_URL, url);
        checker.setArguments(bundle);
        checker.setUpdateApkChecker(checkUpdateApk);
        // Added with no view and no tag; commitAllowingStateLoss lets the check start even after
        // the activity has saved its state, at the cost of the transaction being lost if that
        // state is restored.
        beginTransaction.add(checker, null).commitAllowingStateLoss();
    }

    public static void checkForNotification(FragmentActivity activity, String url) {
        checkForNotification(activity, url, null);
    }

    public static void checkForNotification(FragmentActivity activity, String url, IApkUpdateChecker checkUpdateApk) {
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        UpdateChecker checker = new UpdateChecker();
        Bundle bundle = new Bundle();
        bundle.putInt(NOTICE_TYPE_KEY, NOTICE_NOTIFICATION);
        bundle.putString(APP_UPDATE_SERVER_URL, url);
        checker.setArguments(bundle);
        checker.setUpdateApkChecker(checkUpdateApk);
        beginTransaction.add(checker, null).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
        Bundle bundle = getArguments();
        // Arguments must have been set by a checkFor method, because a fragment built any other
        // way has no bundle here; each attach starts a new check thread.
        mTypeOfNotice = bundle.getInt(NOTICE_TYPE_KEY);
        String url = bundle.getString(APP_UPDATE_SERVER_URL);
        checkForUpdates(url);
    }

    /**
     * 设置自定义检查更新类
     *
     * @param checkUpdateApk
     */
    public void setUpdateApkChecker(IApkUpdateChecker checkUpdateApk) {
        this.checkUpdateApk = checkUpdateApk;
    }

    private void checkForUpdates(final String url) {
        mThread = new Thread() {
            @Override
            public void run() {
                if (checkUpdateApk == null) {
                    // Built on the worker thread, so the default URL checker and its checkUpdate
                    // call both run off the main thread.
                    checkUpdateApk = new UrlUpdateChecker(getActivity(), url);
                }
                ApkCheckResult result = checkUpdateApk.checkUpdate();
                mThread.interrupt();
                // Gives this worker thread a Looper, so that Looper.myLooper() below does not
                // return null.
                Looper.prepare();
                if (result != null && result.isNeedUpdate) {
                    // The notification path runs on this worker thread; only the dialog path hops
                    // to the UI thread.
                    if (mTypeOfNotice == NOTICE_NOTIFICATION) {
                        showNotification(result.updateMessage, result.apkDownloadUrl);
                    } else if (mTypeOfNotice == NOTICE_DIALOG) {
                        // 对话框（Fragment）只能在主线程创建
                        mContext.runOnUiThread(() -> showDialog(result.updateMessage, result.apkDownloadUrl, result.updateVersion));
                    }
                }
                // 先让循环收尾：已排队的消息处理完就退出，线程随之结束
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        mThread.start();
    }

    /**
     * Older dialog path using UpdateDialog; the check thread calls the three-argument overload
     * instead.
     */
    public void showDialog(String apkExplain, String apkDownloadUrl) {
        UpdateDialog updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("android_update_explain", apkExplain);
        bundle.putString("android_download_url", apkDownloadUrl);
        updateDialog.setArguments(bundle);
        updateDialog.show(mContext.getSupportFragmentManager(), null);
    }

    /**
     * Keeps any arguments newInstance already stored and adds the explanation and download url
     * under the same keys as the two-argument overload; setCustomView is called only after show.
     */
    public void showDialog(String apkExplain, String apkDownloadUrl, String version) {
        UpdateDialog2 updateDialog = UpdateDialog2.newInstance(version, apkExplain);
        Bundle bundle = updateDialog.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("android_update_explain", apkExplain);
        bundle.putString("android_download_url", apkDownloadUrl);
        updateDialog.setArguments(bundle);
        updateDialog.show(mContext.getSupportFragmentManager(), null);
        updateDialog.setCustomView();
    }

    public void showNotification(String apkExplain, String apkDownloadUrl) {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android_download_url", apkDownloadUrl);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // download url extra on each call.
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = mContext.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(mContext)
                .setTicker(getString(R.string.newUpdateAvailable))
                .setContentTitle(getString(R.string.newUpdateAvailable)).setContentText(apkExplain)
                .setSmallIcon(icon).setContentIntent(pendingIntent).build();
        // The ongoing flag stops the user from swiping the notification away; id 0 in notify makes
        // a later check replace it instead of adding a second one.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        NotificationManager mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.notify(0, notification);
    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise reports
     * whether the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            }
        }
        return false;
    }
}
