package com.velbetix.update;

/**
 * 检查是否有新版本，在UpdateChecker的工作线程里调用
 */
public interface IApkUpdateChecker {

    /** 返回null表示检查失败 */
    ApkCheckResult checkUpdate();
}
