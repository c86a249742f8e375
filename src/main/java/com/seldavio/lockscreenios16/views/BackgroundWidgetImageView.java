/*
 * An AppCompatImageView subclass that adds no behaviour of its own: each of its three constructors
 * passes its arguments unchanged to the matching superclass constructor.
 */
package com.seldavio.lockscreenios16.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BackgroundWidgetImageView extends AppCompatImageView {
    public BackgroundWidgetImageView(Context context) {
        super(context);
    }

    public BackgroundWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundWidgetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
