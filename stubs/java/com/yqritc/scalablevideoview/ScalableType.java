package com.yqritc.scalablevideoview;

/**
 * Stand-in for the video view library (com.yqritc:android-scalablevideoview): how the video is
 * fitted into the view. CENTER_CROP fills the view, keeps the aspect ratio and crops the overflow.
 */
public enum ScalableType {
    CENTER_CROP
}
