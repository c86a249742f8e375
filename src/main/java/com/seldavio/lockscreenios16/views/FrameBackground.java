/*
 * A FrameLayout subclass with no added behaviour; each of its three constructors forwards its
 * arguments unchanged to the matching FrameLayout constructor.
 */
package com.seldavio.lockscreenios16.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameBackground extends FrameLayout {
    public FrameBackground(Context context) {
        super(context);
    }

    public FrameBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
