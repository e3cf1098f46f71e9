/*
 * Main screen with a bar of two bottom tabs built from BottomItemData. Clicking a tab rebuilds the
 * tab views whose items report isUpdateUI, so they reflect the new selection. On the Luxian build,
 * on first launch, the activity registers itself with LuxianGuideViewManager and starts the guide
 * from the more button. onDestroy releases it from the manager again.
 */
package com.norrenia.core;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.widget.guideview.luxian.LuxianGuideViewManager;
import com.norrenia.core.widget.home.BottomItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：顶部“更多”，底部Tab（首页、服务）；泸县版首次启动时从“更多”开始依次显示引导
 */
public class MainTabActivity extends AppCompatActivity {

    /**
     * Tags are matched to tabs by index, so this array must keep the same order and length as the
     * items added in onCreate.
     */
    private static final String[] TAGS = {LuxianGuideViewManager.GUIDE_TAG_HOME,
            LuxianGuideViewManager.GUIDE_TAG_SERVICE};
    private final List<BottomItemData> items = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * Index of the selected tab; it starts at 0, so the home tab is drawn selected first.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabBar = findViewById(R.id.main_tab_bar);
        items.add(mkItem(R.string.tab_home));
        items.add(mkItem(R.string.tab_service));
        for (int i = 0; i < items.size(); i++) {
            tabBar.addView(mkRoot(i));
        }
        LuxianGuideViewManager guide = LuxianGuideViewManager.getInstance();
        if (AppBuildManager.getInstance().getBuildApk() == BuildApk.LUXIAN && guide.isFirst()) {
            guide.setMainTabActivity(this);
            guide.showDynamicGuide(findViewById(R.id.main_more));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LuxianGuideViewManager.getInstance().release(this);
    }

    private BottomItemData mkItem(int title) {
        BottomItemData item = new BottomItemData.Builder(this)
                .setItemTitle(getString(title))
                .setDefaultSelectedIcon(R.drawable.tab_icon_selected)
                .setDefaultUnselectedIcon(R.drawable.tab_icon_unselected)
                .create();
        item.setSelectedColor(ContextCompat.getColor(this, R.color.tab_selected));
        item.setUnselectedColor(ContextCompat.getColor(this, R.color.tab_unselected));
        return item;
    }

    private View mkRoot(int index) {
        View root = items.get(index).createRoot(this, index == selected);
        root.setTag(TAGS[index]);
        // The lambda captures index, so each view selects its own tab, including after it has been
        // rebuilt.
        root.setOnClickListener(view -> select(index));
        return root;
    }

    /** 选中一个Tab：需要更新的Tab按新的选中状态重建 */
    private void select(int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isUpdateUI()) {
                // Removing and re-adding at position i keeps the bar in item order, so child i
                // stays tab i.
                tabBar.removeViewAt(i);
                tabBar.addView(mkRoot(i), i);
            }
        }
    }
}
