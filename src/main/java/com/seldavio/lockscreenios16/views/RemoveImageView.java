/*
 * An AppCompatImageView subclass with no added behaviour; each of its three constructors hands its
 * arguments unchanged to the matching superclass constructor.
 */
package com.seldavio.lockscreenios16.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RemoveImageView extends AppCompatImageView {
    public RemoveImageView(Context context) {
        super(context);
    }

    public RemoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
