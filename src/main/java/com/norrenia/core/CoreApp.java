package com.norrenia.core;

import android.app.Application;

import com.norrenia.core.model.ContentsShowModeBean;
import com.norrenia.modulecommon.ad.AdServiceStandIn;
import com.norrenia.modulecommon.ad.IAdService;
import com.norrenia.modulehub.ModuleContext;

public class CoreApp extends Application {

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
}
