/*
 * Lets the user drag one child of a frame, found by id, and reports the drag. onTouchEvent records
 * where a gesture began, and each move turns the vertical distance into a percent through the
 * slider. That percent goes to move, which places the child through the renderer and tells the
 * listeners. Slider, renderer and child id are set from outside, and downY and percent carry over
 * between the events of one gesture.
 */
package com.seldavio.lockscreenios16.views.slideLayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * FrameLayout whose child set with setChildId can be dragged: a touch that starts on that child
 * is taken from the other views, the slider turns the drag into a percent, the renderer moves the
 * child and the listeners hear about it. A release past DONE_PERCENT finishes the slide; any other
 * release puts the child back.
 */
public class SlideLayout extends FrameLayout {
    private static final float DONE_PERCENT = 0.3f;
    private final ArrayList<ISlideChangeListener> listeners = new ArrayList<>();
    private final Rect childRect = new Rect();
    private TranslateRenderer renderer;
    private VerticalSlider slider;
    private int childId = NO_ID;
    private float downY;
    private float percent;

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRenderer(TranslateRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSlider(VerticalSlider slider) {
        this.slider = slider;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void addSlideChangeListener(ISlideChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Puts the child back and reports percent 0.
     */
    public void reset() {
        move(0);
    }

    private View getChild() {
        return childId == NO_ID ? null : findViewById(childId);
    }

    private boolean isOnChild(MotionEvent event) {
        View child = getChild();
        if (child == null || slider == null) return false;
        child.getDrawingRect(childRect);
        // The drawing rect is in the child's own coordinates; shifting it into this layout's makes
        // it comparable with the event, whose coordinates are relative to this layout.
        offsetDescendantRectToMyCoords(child, childRect);
        return childRect.contains((int) event.getX(), (int) event.getY());
    }

    private void move(float percent) {
        this.percent = percent;
        View child = getChild();
        // The child moves only when renderer, child and slider are all present, yet the listeners
        // hear every percent.
        if (renderer != null && child != null && slider != null) renderer.render(child, slider.getOffset(this, percent));
        for (ISlideChangeListener listener : listeners) listener.onSlideChanged(this, percent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down is intercepted; later events of that gesture then come to onTouchEvent
        // directly, and touches elsewhere stay with the children.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnChild(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnChild(event)) return false;
                downY = event.getY();
                percent = 0;
                for (ISlideChangeListener listener : listeners) listener.onSlideStart(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example with an INVERSE slider in a layout 1000 px tall: a finger 400 px above
                // downY gives dy -400 and percent 0.4, and the child is rendered at -400.
                move(slider.getPercent(this, event.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is never done. A release at 0.4 finishes and leaves the child where it
                // is, while a release at 0.29 puts it back and reports 0.
                boolean done = event.getActionMasked() == MotionEvent.ACTION_UP && percent >= DONE_PERCENT;
                for (ISlideChangeListener listener : listeners) listener.onSlideFinished(this, done);
                if (!done) reset();
                return true;
        }
        return true;
    }
}
