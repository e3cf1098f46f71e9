/*
 * Holds one bottom-tab item's icon URLs, fallback drawables, title, colors and layout options, and
 * is built only through the nested Builder. Each createRoot call turns these into a new
 * ConstraintLayout for the given selected state. It adds the title and then the icon, links them
 * to each other and to the root by fixed ids, and then lets an optional CustomViewListener add
 * more views. The sign of floatMargin picks one of two layouts: the icon stacked on a
 * bottom-aligned title, or the icon centred with the title cleared. The interface setters change
 * fields in place, so they affect only roots built afterwards.
 */
package com.norrenia.core.widget.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrenia.core.common_components.img.ImageManager;
import com.norrenia.core.common_components.img.ImageOptions;
import com.norrenia.core.global_config.app_config.AppBuildManager;
import com.norrenia.core.global_config.app_config.BuildApk;
import com.norrenia.core.utils.AndroidUtil;
import com.norrenia.core.utils.PixelUtil;

public class BottomItemData implements IBottomItemData {
    private String selectedUrl;
    private String unselectedUrl;
    private String itemTitle;
    private Size iconSize;
    private int defaultSelectedIcon;
    private int defaultUnselectedIcon;
    private int selectedColor;
    private int unselectedColor;
    /**
     * Returned as is by isUpdateUI; nothing in this class reads it.
     */
    private boolean updateUI = true;
    /**
     * Only its sign is read here: at zero or above, the icon sits on the title; below zero, the
     * icon is centred and the title is emptied.
     */
    private int floatMargin;
    private int dp24;
    private CustomViewListener customViewListener;
    private float textSize;

    private BottomItemData() {
    }

    @Override
    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    @Override
    public void setUnselectedUrl(String unselectedUrl) {
        this.unselectedUrl = unselectedUrl;
    }

    @Override
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    @Override
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    @Override
    public String getSelectedUrl() {
        return this.selectedUrl;
    }

    @Override
    public String getUnselectedUrl() {
        return this.unselectedUrl;
    }

    @Override
    public int getSelectedColor() {
        return this.selectedColor;
    }

    @Override
    public int getDefaultSelectedIcon() {
        return defaultSelectedIcon;
    }

    @Override
    public int getDefaultUnselectedIcon() {
        return defaultUnselectedIcon;
    }

    @Override
    public int getUnselectedColor() {
        return this.unselectedColor;
    }

    @Override
    public String getItemTitle() {
        return this.itemTitle;
    }

    private int getDefaultIcon(boolean isSelected) {
        return isSelected ? defaultSelectedIcon : defaultUnselectedIcon;
    }

    @Override
    public ConstraintLayout createRoot(Context context, boolean isSelected) {
        // The Builder does not copy its own dp24, so this field starts at 0 and is filled on the
        // first call.
        if (dp24 == 0) {
            dp24 = AndroidUtil.dp2px(context, 24);
        }

        // Fixed ids: root 10086, icon 10010, title 1008611 (used as constraint anchors)
        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        constraintLayout.setClipChildren(false);
        constraintLayout.setClipToPadding(false);
        constraintLayout.setId(10086);
        // A width of 0 with weight 1 gives each item an equal share of a horizontal LinearLayout
        // parent.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        rlp.gravity = Gravity.BOTTOM;
        constraintLayout.setBackgroundResource(AndroidUtil.mkRipple(context));
        constraintLayout.setLayoutParams(rlp);


        constraintLayout.addView(mkTextView(context, isSelected));
        // The icon is added after the title, so it draws on top where they overlap; both exist
        // before the listener adds anything.
        constraintLayout.addView(mkImageView(context, isSelected));
        if (customViewListener != null) {
            customViewListener.addCustomView(constraintLayout);
        }
        return constraintLayout;
    }

    @Override
    public boolean isUpdateUI() {
        return updateUI;
    }

    private ImageView mkImageView(Context ctx, boolean isSelected) {
        ImageView imageView = new ImageView(ctx);
        imageView.setId(10010);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(iconSize.getWidth(),
                iconSize.getHeight());
        // The drawable for the current state serves as both the placeholder and the error image,
        // so the icon is never blank while the URL loads or after it fails.
        ImageManager.getImageLoader().loadImage(imageView,
                isSelected ? getSelectedUrl() : getUnselectedUrl(),
                new ImageOptions.Builder()
                        .setPlaceholderId(getDefaultIcon(isSelected))
                        .setErrorId(getDefaultIcon(isSelected))
                        .build());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        lp.startToStart = 10086;
        lp.endToEnd = 10086;
        lp.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        // Example: with floatMargin -1, the icon is pinned to both the top and bottom of the root,
        // which centres it vertically. With 0, its bottom meets the title's top, and the packed
        // chain keeps the pair together at the bottom.
        if (floatMargin < 0) {
            lp.topToTop = 10086;
            lp.bottomToBottom = 10086;
        } else {
            lp.bottomToTop = 1008611;
        }


        imageView.setLayoutParams(lp);
        return imageView;
    }

    private TextView mkTextView(Context ctx, boolean isSelected) {
        TextView textView = new TextView(ctx);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        textView.setId(1008611);
        lp.bottomToBottom = 10086;
        lp.startToStart = 10086;
        lp.endToEnd = 10086;
        // The title is always pinned to the root's bottom. The 8 dp margin is applied only when
        // the icon sits on it.
        if (floatMargin >= 0) {
            lp.bottomMargin = PixelUtil.dp2px(ctx, 8f);
        } else {
            lp.topToBottom = 10010;
            // This overwrites the field itself, so getItemTitle returns "" afterwards and later
            // roots show no title even if floatMargin changes.
            itemTitle = "";
        }
        textView.setTextColor(isSelected ? this.selectedColor : this.unselectedColor);
        textView.setSingleLine(true);
        textView.setText(this.itemTitle);
        // TextView treats this value as sp; the Builder's default is 14.
        textView.setTextSize(textSize);
        // The bold face is applied only for the LUXIAN build; other builds keep the TextView's
        // default typeface.
        if(AppBuildManager.getInstance().getBuildApk()== BuildApk.LUXIAN){
            Typeface tabTypeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            textView.setTypeface(tabTypeface,Typeface.NORMAL);
        }

        textView.setLayoutParams(lp);
        return textView;
    }


    /**
     * Defaults: updateUI true, text size 14, floatMargin 0, and no icon size, which create()
     * replaces with a dp24 by dp24 square.
     */
    public static class Builder {
        private String selectedUrl;
        private String unselectedUrl;
        private String itemTitle;
        private Size iconSize;
        @DrawableRes
        private int defaultSelectedIcon;
        @DrawableRes
        private int defaultUnselectedIcon;
        private boolean updateUI;
        private int floatMargin;
        private int dp24;
        private CustomViewListener customViewListener;
        private float textSize = 14;

        /**
         * dp24 is computed here from the context because create() needs it for the default icon
         * size and takes no context.
         */
        public Builder(Context ctx) {
            this.dp24 = AndroidUtil.dp2px(ctx, 24);
            this.updateUI = true;
        }


        public BottomItemData create() {

            BottomItemData data = new BottomItemData();
            data.selectedUrl = this.selectedUrl;
            data.unselectedUrl = this.unselectedUrl;
            data.itemTitle = this.itemTitle;
            data.defaultSelectedIcon = this.defaultSelectedIcon;
            data.defaultUnselectedIcon = this.defaultUnselectedIcon;
            // An explicit size is used as given; with none, both sides fall back to the dp24 value
            // from the constructor.
            data.iconSize = this.iconSize == null ? new Size(dp24, dp24) : this.iconSize;
            data.updateUI = this.updateUI;
            data.floatMargin = floatMargin;
            data.customViewListener = customViewListener;
            data.textSize = textSize;
            return data;
        }

        public Builder setSelectedUrl(String selectedUrl) {
            this.selectedUrl = selectedUrl;
            return this;
        }

        public Builder setUnselectedUrl(String unselectedUrl) {
            this.unselectedUrl = unselectedUrl;
            return this;
        }

        public Builder setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }

        public Builder setDefaultSelectedIcon(@DrawableRes int defaultSelectedIcon) {
            this.defaultSelectedIcon = defaultSelectedIcon;
            return this;
        }

        public Builder setDefaultUnselectedIcon(@DrawableRes int defaultUnselectedIcon) {
            this.defaultUnselectedIcon = defaultUnselectedIcon;
            return this;
        }

        public Builder setIconSize(Size iconSize) {
            this.iconSize = iconSize;
            return this;
        }


        public Builder setUpdateUI(boolean updateUI) {
            this.updateUI = updateUI;
            return this;
        }

        public Builder setFloatMargin(int floatMargin) {
            this.floatMargin = floatMargin;
            return this;
        }

        public Builder setCustomViewListener(CustomViewListener customViewListener) {
            this.customViewListener = customViewListener;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }
    }

    public interface CustomViewListener {
        void addCustomView(ConstraintLayout root);
    }

}
