/*
 * Routes a back press through a fragment's children: the first visible child that implements
 * FragmentBackHandler and consumes the press wins; otherwise the child back stack is popped if it
 * has entries.
 */
package com.ds.fragmentbackhandler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BackHandlerHelper {

    /**
     * 返回键先交给显示着的子Fragment，再弹出子回退栈；都没有处理时返回false
     */
    public static boolean handleBackPress(Fragment fragment) {
        FragmentManager manager = fragment.getChildFragmentManager();
        for (Fragment child : manager.getFragments()) {
            if (child.isVisible() && child instanceof FragmentBackHandler && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        // An empty child back stack returns false, so the caller can finish the page.
        if (manager.getBackStackEntryCount() == 0) {
            return false;
        }
        manager.popBackStack();
        return true;
    }
}
