/*
 * Streams the URL passed in the "android_download_url" extra into update.apk under the app's
 * private files directory, on the IntentService worker thread. It then hands the file to the
 * system package installer through a FileProvider content URI. Any I/O failure ends the request
 * with no install prompt.
 */
package com.velbetix.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk到应用的files目录，然后请系统安装
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The file name is the same each time, so a new download overwrites the previous file.
        File apk = new File(getFilesDir(), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("android_download_url")).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                // read blocks until data arrives and returns -1 at end of stream, which ends the
                // copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return;
        }
        // files目录是私有的：通过FileProvider把读权限交给安装程序
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because startActivity is called from a Service rather than an
        // Activity. READ_URI_PERMISSION lets the installer open the private file.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
