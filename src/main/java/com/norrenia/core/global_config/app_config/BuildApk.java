/*
 * Build channels; AppBuildManager maps the stored name to one of these constants.
 */
package com.norrenia.core.global_config.app_config;

/**
 * 打包的渠道：泸县、泸州、两山，以及普通版本
 */
public enum BuildApk {
    NORMAL, LUXIAN, LUZHOU, LIANGSHAN
}
