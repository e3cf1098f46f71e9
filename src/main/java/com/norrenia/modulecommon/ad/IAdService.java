package com.norrenia.modulecommon.ad;

/**
 * 广告服务（由 CoreApp 注册到 ModuleContext）
 */
public interface IAdService {
    void onAdClick(long adId, long id, int style);
}
