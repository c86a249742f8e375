package com.seldavio.lockscreenios16.views.slideLayout;

/**
 * Follows a drag of a SlideLayout's child: start, each move as a percent from 0 to 1, and the end,
 * where done is true when the drag went past the point of no return.
 */
public interface ISlideChangeListener {
    void onSlideChanged(SlideLayout view, float percent);

    void onSlideStart(SlideLayout view);

    void onSlideFinished(SlideLayout view, boolean done);
}
