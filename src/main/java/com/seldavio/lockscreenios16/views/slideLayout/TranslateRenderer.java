package com.seldavio.lockscreenios16.views.slideLayout;

import android.view.View;

/**
 * Moves the dragged child by translation, so its layout stays in place.
 */
public class TranslateRenderer {
    void render(View child, float offsetY) {
        child.setTranslationY(offsetY);
    }
}
