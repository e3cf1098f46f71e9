/*
 * Describes one bottom tab: icon URLs and colours for the selected and unselected states, default
 * icon resources, a title, and createRoot, which builds the tab's view for either state.
 * isUpdateUI tells whether that view is rebuilt when the selection changes.
 */
package com.norrenia.core.widget.home;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 底部Tab的数据：图标地址、颜色、标题，以及由它们生成的视图
 */
public interface IBottomItemData {

    void setSelectedUrl(String selectedUrl);

    void setUnselectedUrl(String unselectedUrl);

    void setSelectedColor(int selectedColor);

    void setUnselectedColor(int unselectedColor);

    void setItemTitle(String itemTitle);

    String getSelectedUrl();

    String getUnselectedUrl();

    int getSelectedColor();

    int getDefaultSelectedIcon();

    int getDefaultUnselectedIcon();

    int getUnselectedColor();

    String getItemTitle();

    /** 生成Tab的根视图（选中或未选中的样子） */
    ConstraintLayout createRoot(Context context, boolean isSelected);

    /** 选中变化时是否重建根视图 */
    boolean isUpdateUI();
}
