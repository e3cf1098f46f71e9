/*
 * Builds the callout for the service step. Tapping its thumbnail shows the home step, which closes
 * this step first. It is placed with ANCHOR_TOP and FIT_END, and its y offset of -20 is the only
 * negative offset among the three callouts.
 */
package com.norrenia.core.widget.guideview.luxian;

import android.view.LayoutInflater;
import android.view.View;

import com.norrenia.core.R;
import com.norrenia.core.widget.guideview.Component;

public class LuxianServiceComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        View component = inflater.inflate(R.layout.luxian_layout_service_component, null);
        View lightImageView = component.findViewById(R.id.image_thumbnail);
        lightImageView.setOnClickListener(view -> LuxianGuideViewManager.getInstance().showHomeGuide());
        return component;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }


    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -20;
    }
}
