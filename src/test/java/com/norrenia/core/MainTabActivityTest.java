/*
 * Robolectric tests that start MainTabActivity under different "build_apk" values and check the
 * bottom tab bar and the guide masks it adds to the window's decor view. launch() writes the build
 * value, sets up the activity and drains the main looper. Helpers find each tab by its index in
 * main_tab_bar, and its title and icon by fixed view ids. The guide chain's completion is stored
 * under "GuideViewManager_isFirst", which the tests read back and reset. The @Before hook clears
 * the guide manager's static singleton before every test.
 */
package com.norrenia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrenia.core.utils.SPUtils;
import com.norrenia.core.utils.Util;
import com.norrenia.core.widget.guideview.luxian.LuxianGuideViewManager;
import com.norrenia.core.widget.home.BottomItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabActivityTest {

    private MainTabActivity activity;

    /**
     * Writes null into the private static field guideViewManager by reflection; passing null as
     * the target works only because the field is static. This keeps a manager built during an
     * earlier test from being reused.
     */
    @Before
    public void resetGuideSingleton() throws Exception {
        Field f = LuxianGuideViewManager.class.getDeclaredField("guideViewManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The preference must be written before setupActivity, because setup runs the whole
     * create/start/resume cycle. idle() then runs messages posted during setup, so views added
     * afterwards exist before any assertion. Calling launch again replaces the activity field, so
     * later helpers read the newest activity.
     */
    private void launch(String build) {
        SPUtils.put("build_apk", build);
        activity = Robolectric.setupActivity(MainTabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tab i is the i-th direct child of main_tab_bar; the cast requires each tab to be a
     * ViewGroup.
     */
    private ViewGroup tab(int i) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(i);
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Looks up id 1008611 inside one tab; these tests use that view as the tab's title.
     */
    private TextView title(int i) {
        return tab(i).findViewById(1008611);
    }

    /**
     * Samples only the top-left pixel of the icon bitmap, which is enough to tell the two tint
     * colours apart; it throws ClassCastException if the icon drawable is not a BitmapDrawable.
     */
    private int iconPixel(int i) {
        ImageView icon = tab(i).findViewById(10010);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Checks selection two ways: title colours against the colour resources, and icon pixels
     * against fixed opaque ARGB values, 0xFFE53935 for the selected icon and 0xFF757575 for the
     * other.
     */
    private void assertSelected(int on, int off) {
        assertEquals(activity.getColor(R.color.tab_selected), title(on).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.tab_unselected), title(off).getCurrentTextColor());
        assertEquals(0xFFE53935, iconPixel(on));
        assertEquals(0xFF757575, iconPixel(off));
    }

    /** 各遮罩里气泡的文字 */
    private List<String> bubbles() {
        // Searches each direct child of the decor view for an image_thumbnail view and collects
        // its text, one entry per child that has one. An empty list means no guide is showing.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < decor().getChildCount(); i++) {
            TextView bubble = decor().getChildAt(i).findViewById(R.id.image_thumbnail);
            if (bubble != null) {
                texts.add(bubble.getText().toString());
            }
        }
        return texts;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * In the NORMAL build tab 0 starts selected with non-bold titles, and a click moves selection
     * to tab 1. Relaunching as LUXIAN makes both titles bold.
     */
    @Test
    public void bottomTabsShowTitlesIconsAndMoveSelection() {
        launch("NORMAL");
        assertEquals("首页", title(0).getText().toString());
        assertEquals("服务", title(1).getText().toString());
        assertSelected(0, 1);
        assertFalse(title(0).getTypeface().isBold());
        click(tab(1));
        assertSelected(1, 0);

        launch("LUXIAN");
        assertTrue(title(0).getTypeface().isBold() && title(1).getTypeface().isBold());
    }

    /**
     * A standalone item built with floatMargin -1 and "发布" as its title, created with false, has
     * its icon's top and bottom both tied to id 10086, which centres it vertically, and its title
     * text is left empty.
     */
    @Test
    public void floatMarginCentresIconOrPutsItAboveTitle() {
        launch("NORMAL");
        BottomItemData floating = new BottomItemData.Builder(activity).setItemTitle("发布").setFloatMargin(-1).create();
        ConstraintLayout root = floating.createRoot(activity, false);
        ConstraintLayout.LayoutParams icon = (ConstraintLayout.LayoutParams) root.findViewById(10010).getLayoutParams();
        assertEquals(10086, icon.topToTop);
        assertEquals(10086, icon.bottomToBottom);
        assertEquals("", ((TextView) root.findViewById(1008611)).getText().toString());

        // 0：图标在标题上面，标题离底部8dp
        assertEquals(tab(0).getHeight() - Util.dp2px(activity, 8), title(0).getBottom());
        assertEquals(title(0).getTop(), tab(0).findViewById(10010).getBottom());
    }

    /**
     * On a LUXIAN first run, three guides appear one at a time and each bubble click replaces the
     * current one. The first bubble sits below main_more and the second sits above tab 1. After
     * the third, the chain is marked done and a relaunch shows nothing.
     */
    @Test
    public void luxianFirstRunGuideChainThenNone() {
        launch("LUXIAN");
        assertEquals(List.of("点这里看看更多动态"), bubbles());
        View bubble = decor().findViewById(R.id.image_thumbnail);
        assertTrue(bubble.getTop() > activity.findViewById(R.id.main_more).getBottom());
        click(bubble);
        assertEquals(List.of("办事服务都在这里"), bubbles());
        // getLocationInWindow fills [x, y], so index 1 compares the vertical positions of the
        // bubble and tab 1.
        int[] b = new int[2];
        int[] t = new int[2];
        bubble = decor().findViewById(R.id.image_thumbnail);
        bubble.getLocationInWindow(b);
        tab(1).getLocationInWindow(t);
        assertTrue(b[1] < t[1]);
        click(bubble);
        assertEquals(List.of("回到首页看新闻"), bubbles());
        click(decor().findViewById(R.id.image_thumbnail));
        assertEquals(List.of(), bubbles());
        // get() defaults to true, so this passes only if the guide code actually wrote false.
        assertFalse(SPUtils.get("GuideViewManager_isFirst", true));

        launch("LUXIAN");
        assertEquals(List.of(), bubbles());
    }

    @Test
    public void skipClosesEveryGuideAndOtherBuildsShowNone() {
        launch("LUXIAN");
        click(decor().findViewById(R.id.image_thumbnail));
        // The topmost decor child is the mask holding the second guide. A tap on its background
        // leaves that guide in place.
        ViewGroup mask = (ViewGroup) decor().getChildAt(decor().getChildCount() - 1);
        click(mask);
        assertEquals(List.of("办事服务都在这里"), bubbles());
        // The mask's last child acts as a skip control: one click removes every remaining guide
        // and also marks the first run done.
        click(mask.getChildAt(mask.getChildCount() - 1));
        assertEquals(List.of(), bubbles());
        assertFalse(SPUtils.get("GuideViewManager_isFirst", true));

        // Resets the flag so the loop proves that the other builds show no guide even on a first
        // run.
        SPUtils.put("GuideViewManager_isFirst", true);
        for (String build : new String[]{"NORMAL", "LUZHOU", "LIANGSHAN"}) {
            launch(build);
            assertEquals(List.of(), bubbles());
        }
    }
}
