/*
 * Visibility helper: false uses GONE, so the view also gives up its space in the layout.
 */
package com.norrenia.core.common_components.bindadapter.view;

import android.view.View;

public class ViewAdapter {

    /** true 显示，false 隐藏（GONE） */
    public static void isVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
