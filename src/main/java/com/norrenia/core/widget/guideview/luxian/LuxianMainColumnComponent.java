/*
 * Builds the callout for the home step, the last in the chain. Tapping its thumbnail calls the
 * manager's dismiss(), which marks the guide as seen and closes every open step. The guide places
 * it using ANCHOR_BOTTOM, FIT_START, and x and y offsets of 20 and 10.
 */
package com.norrenia.core.widget.guideview.luxian;

import android.view.LayoutInflater;
import android.view.View;

import com.norrenia.core.R;
import com.norrenia.core.widget.guideview.Component;

public class LuxianMainColumnComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        View component = inflater.inflate(R.layout.luxian_layout_main_column_component, null);
        View lightImageView = component.findViewById(R.id.image_thumbnail);
        lightImageView.setOnClickListener(view -> LuxianGuideViewManager.getInstance().dismiss());
        return component;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }


    @Override
    public int getXOffset() {
        return 20;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
