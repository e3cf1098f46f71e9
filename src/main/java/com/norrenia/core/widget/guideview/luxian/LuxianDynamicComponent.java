/*
 * Builds the callout for the dynamic guide step, the first in the chain. It inflates a layout
 * whose thumbnail, when tapped, moves the shared manager on to the service step. It also returns
 * the placement values the guide reads: ANCHOR_TOP, FIT_START, and x and y offsets of 25 and 10.
 */
package com.norrenia.core.widget.guideview.luxian;

import android.view.LayoutInflater;
import android.view.View;

import com.norrenia.core.R;
import com.norrenia.core.widget.guideview.Component;

public class LuxianDynamicComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View component = inflater.inflate(R.layout.luxian_layout_home_component, null);
        View lightImageView = component.findViewById(R.id.image_thumbnail);
        lightImageView.setOnClickListener(view -> LuxianGuideViewManager.getInstance().showServiceGuide());
        return component;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }


    @Override
    public int getXOffset() {
        return 25;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
