/*
 * Fetches a JSON document from a fixed URL, maps it with Gson onto VersionInfo, and compares its
 * versionCode with the installed package's versionCode. Network, parse and package-lookup errors
 * all collapse into a null result, which matches the interface rule that null means the check
 * failed.
 */
package com.velbetix.update;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 从url读取最新版本：{"versionCode":2,"versionName":"1.1","message":"...","downloadUrl":"..."}
 */
public class UrlUpdateChecker implements IApkUpdateChecker {

    /**
     * Field names must match the JSON keys because Gson maps them by name. Absent keys leave 0 or
     * null.
     */
    private static class VersionInfo {
        int versionCode;
        String versionName;
        String message;
        String downloadUrl;
    }

    private final Context mContext;
    private final String mUrl;

    public UrlUpdateChecker(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /** 服务器的版本号大于已安装的versionCode时需要更新；请求失败返回null */
    @Override
    public ApkCheckResult checkUpdate() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            VersionInfo info;
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                info = new Gson().fromJson(in, VersionInfo.class);
            } finally {
                conn.disconnect();
            }
            int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            ApkCheckResult result = new ApkCheckResult();
            // A server code of 2 against an installed 1 gives true, and equal codes give false, so
            // the same version is never offered again.
            result.isNeedUpdate = info.versionCode > installed;
            result.updateVersion = info.versionName;
            result.updateMessage = info.message;
            result.apkDownloadUrl = info.downloadUrl;
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
