package com.seldavio.lockscreenios16.views.cardviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain androidx CardView given its own type so layouts can refer to it by class; the
 * constructors cover creation from code and from XML.
 */
public class CardView extends androidx.cardview.widget.CardView {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
