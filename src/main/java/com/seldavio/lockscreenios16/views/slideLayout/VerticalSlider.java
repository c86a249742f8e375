package com.seldavio.lockscreenios16.views.slideLayout;

import android.view.View;

/**
 * Counts vertical drags in the given direction as a part of the layout's height.
 */
public class VerticalSlider {
    private final Direction direction;

    public VerticalSlider(Direction direction) {
        this.direction = direction;
    }

    /**
     * Percent from 0 to 1 for a drag of dy pixels; drags the other way give 0.
     */
    float getPercent(View layout, float dy) {
        if (layout.getHeight() == 0) return 0;
        return Math.max(0, Math.min(1, direction.sign * dy / layout.getHeight()));
    }

    /**
     * Vertical offset of the child at a percent.
     */
    float getOffset(View layout, float percent) {
        return direction.sign * percent * layout.getHeight();
    }
}
