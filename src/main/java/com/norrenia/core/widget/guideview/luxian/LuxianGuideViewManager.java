/*
 * Runs a three-step guide on one activity through a single shared instance. showDynamicGuide
 * highlights a given view; its callout opens the service step, whose callout opens the home step,
 * and each new step dismisses the one before it. The home callout or any skip icon calls
 * dismiss(), which ends the chain and stores the flag that isFirst reads. Each step's Guide lives
 * in a field, which both blocks a second showing and lets dismiss() close whatever is open;
 * release clears these fields with the activity. The show methods hand the stored activity to the
 * skip icon and to Guide.show, so setMainTabActivity comes first.
 */
package com.norrenia.core.widget.guideview.luxian;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.norrenia.core.R;
import com.norrenia.core.utils.SPUtils;
import com.norrenia.core.widget.guideview.Guide;
import com.norrenia.core.widget.guideview.GuideBuilder;

public class LuxianGuideViewManager implements View.OnClickListener {

    private Guide homeGuide;
    private Guide dynamicGuide;
    private Guide serviceGuide;
    public static final String GUIDE_TAG_HOME = "guide_tag_home";
    public static final String GUIDE_TAG_DYNAMIC = "guide_tag_dynamic";
    public static final String GUIDE_TAG_SERVICE = "guide_tag_service";

    private static final String KEY_IS_FIRST = "GuideViewManager_isFirst";
    private Activity mainTabActivity;

    private static LuxianGuideViewManager guideViewManager;

    /**
     * Lazily creates the one instance; the callout components reach the manager only through this,
     * so every step reads and writes the same guide fields.
     */
    public static LuxianGuideViewManager getInstance() {
        if (guideViewManager == null) {
            synchronized (LuxianGuideViewManager.class) {
                if (guideViewManager == null) {
                    guideViewManager = new LuxianGuideViewManager();
                }
            }
        }
        return guideViewManager;
    }

    private LuxianGuideViewManager() {
    }

    /**
     * Every show call and skip icon uses this activity, so set it before the first
     * showDynamicGuide; release clears it only when given the same activity.
     */
    public void setMainTabActivity(Activity mainTabActivity) {
        this.mainTabActivity = mainTabActivity;
    }

    /**
     * Called when the activity is destroyed: lets go of it and of the guides built on it, so a new
     * activity starts the chain afresh.
     */
    public void release(Activity activity) {
        if (mainTabActivity == activity) {
            mainTabActivity = null;
            homeGuide = dynamicGuide = serviceGuide = null;
        }
    }

    public void showHomeGuide() {
        // Each guide is shown at most once per activity. The field is cleared only by release, so
        // later calls do nothing, even after dismiss().
        if (this.homeGuide == null) {
            // The service step is the one before home in the chain, so its overlay is closed
            // before the home overlay appears.
            if (serviceGuide != null) {
                serviceGuide.dismiss();
            }
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetViewTAG(GUIDE_TAG_HOME)
                    .setAlpha(170)
                    .setHighTargetCorner(3)
                    .setHighTargetPadding(-8)
                    .setAutoDismiss(false)
                    .addComponent(new LuxianMainColumnComponent())
                    .setSkipView(getSkipView(), 21, 6)
                    .setSkipViewMargins(0, 70, 27, 0);

            homeGuide = builder.createGuide();
            homeGuide.show(mainTabActivity);
        }
    }

    public void showServiceGuide() {
        if (this.serviceGuide == null) {
            // The dynamic step leads here, so its overlay is closed first and only one guide is on
            // screen at a time.
            if (dynamicGuide != null) {
                dynamicGuide.dismiss();
            }

            GuideBuilder builder = new GuideBuilder();
            builder.setTargetViewTAG(GUIDE_TAG_SERVICE)
                    .setAlpha(170)
                    .setAutoDismiss(false)
                    .setSkipView(getSkipView(), 21, 6)
                    .setSkipViewMargins(0, 70, 27, 0)
                    .setHighTargetGraphStyle(1)
                    .addComponent(new LuxianServiceComponent())
                    .setHighTargetPadding(-11);


            serviceGuide = builder.createGuide();
            serviceGuide.show(mainTabActivity);
        }
    }

    public void showDynamicGuide(View moreView) {
        // Unlike the other steps, this one takes its target view directly rather than a tag, and
        // it closes nothing because it starts the chain.
        if (this.dynamicGuide == null) {

            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(moreView)
                    .setAlpha(170)
                    .setHighTargetCorner(6)
                    .setHighTargetPadding(-10)
                    .setAutoDismiss(false)
                    .addComponent(new LuxianDynamicComponent())
                    .setSkipView(getSkipView(), 21, 6)
                    .setSkipViewMargins(0, 70, 27, 0);

            dynamicGuide = builder.createGuide();
            dynamicGuide.show(mainTabActivity);
        }
    }


    /**
     * Reads the stored flag with true as the fallback, so it stays true until dismiss() has run
     * once.
     */
    public boolean isFirst() {
        return SPUtils.get(KEY_IS_FIRST, true);
    }

    public void dismiss() {
        // The flag is stored before any guide is closed, so the guide counts as seen even if no
        // step was ever built.
        setDismissSP();
        if (homeGuide != null) {
            homeGuide.dismiss();
        }
        if (serviceGuide != null) {
            serviceGuide.dismiss();
        }
        if (dynamicGuide != null) {
            dynamicGuide.dismiss();
        }
    }

    private void setDismissSP() {
        SPUtils.put(KEY_IS_FIRST, false);
    }

    /**
     * Builds a new icon for each guide, because one view can have only one parent; its click goes
     * to onClick and ends the whole chain.
     */
    private ImageView getSkipView() {
        ImageView imageSkip = new ImageView(mainTabActivity);
        imageSkip.setImageResource(R.drawable.icon_guide_skip);
        imageSkip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageSkip.setOnClickListener(this);
        return imageSkip;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
