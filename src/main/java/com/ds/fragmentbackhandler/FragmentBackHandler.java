package com.ds.fragmentbackhandler;

/**
 * 自己处理返回键的Fragment
 */
public interface FragmentBackHandler {

    /** 处理了返回键时返回true，否则交给页面关闭 */
    boolean onBackPressed();
}
