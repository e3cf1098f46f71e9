/*
 * Reads the build channel from SharedPreferences on every call, falling back to the string
 * resource.
 */
package com.norrenia.core.global_config.app_config;

import com.norrenia.core.CoreApp;
import com.norrenia.core.R;
import com.norrenia.core.utils.SPUtils;

/**
 * 当前渠道：设置项 build_apk（字符串资源为默认值，SharedPreferences里的值优先）
 */
public class AppBuildManager {

    private static final AppBuildManager instance = new AppBuildManager();

    public static AppBuildManager getInstance() {
        return instance;
    }

    public BuildApk getBuildApk() {
        String name = SPUtils.get("build_apk", CoreApp.getInstance().getString(R.string.build_apk));
        // valueOf needs an exact constant name; any other string throws IllegalArgumentException.
        return BuildApk.valueOf(name);
    }
}
