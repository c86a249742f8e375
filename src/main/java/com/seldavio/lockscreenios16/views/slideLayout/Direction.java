package com.seldavio.lockscreenios16.views.slideLayout;

/**
 * Way a slider counts a drag; sign is +1 along the axis, -1 against it.
 */
public enum Direction {
    /**
     * Against the axis: upward for a VerticalSlider.
     */
    INVERSE(-1);

    final int sign;

    Direction(int sign) {
        this.sign = sign;
    }
}
