package com.seldavio.lockscreenios16.utils;

public class ColorTransparentUtils {

    /**
     * The colour with its alpha set to percent of full opacity (30 gives alpha 77).
     */
    public static int transparentColor(int color, int percent) {
        return (color & 0x00FFFFFF) | (Math.round(percent * 255 / 100f) << 24);
    }
}
