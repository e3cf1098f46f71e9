/*
 * Mutable holder for the outcome of one update check, filled field by field.
 */
package com.velbetix.update;

/**
 * 检查更新的结果
 */
public class ApkCheckResult {
    public boolean isNeedUpdate;
    public String updateMessage;
    public String apkDownloadUrl;
    public String updateVersion;
}
