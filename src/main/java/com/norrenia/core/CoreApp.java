/*
 * Application entry point. It keeps itself as a static instance and registers the ad service with
 * ModuleContext at start-up. It also hands out a per-install device id that is kept in
 * SharedPreferences.
 */
package com.norrenia.core;

import android.app.Application;

import com.norrenia.core.model.ContentsShowModeBean;
import com.norrenia.modulecommon.ad.AdServiceStandIn;
import com.norrenia.modulecommon.ad.IAdService;
import com.norrenia.modulehub.ModuleContext;
import com.norrenia.core.utils.SPUtils;

import java.util.UUID;

public class CoreApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static CoreApp instance;
    public ContentsShowModeBean showModeBean = new ContentsShowModeBean();

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 模块服务：广告（替身）
        ModuleContext.getInstance().register(IAdService.class, new AdServiceStandIn());
    }

    /**
     * 本机设备id（推送用）：第一次取时生成，之后不变。
     * 不叫getDeviceId：SDK 34起Context.getDeviceId()已是返回int的方法
     */
    public String getPushDeviceId() {
        // The (String) null cast fixes T as String, so SPUtils reads the key with getString; a
        // null result means no id has been stored yet.
        String id = SPUtils.get("device_id", (String) null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SPUtils.put("device_id", id);
        }
        return id;
    }
}
