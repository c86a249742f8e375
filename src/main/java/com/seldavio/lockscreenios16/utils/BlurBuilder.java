package com.seldavio.lockscreenios16.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur for the passcode backdrop: the image is scaled down to a fifth and box blurred three
 * times in both directions, which comes close to a Gaussian blur.
 */
public class BlurBuilder {
    private static final float SCALE = 0.2f;
    private static final int RADIUS = 4;

    public static Bitmap blur(Context context, Bitmap image) {
        int w = Math.max(1, Math.round(image.getWidth() * SCALE));
        int h = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
        if (small.getConfig() != Bitmap.Config.ARGB_8888) {
            small = small.copy(Bitmap.Config.ARGB_8888, false);
        }
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            blurRows(pixels, tmp, w, h);
            blurRows(tmp, pixels, h, w);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel of the w×h image in with its RADIUS neighbours on the row and writes the
     * result transposed, so a second call with w and h swapped blurs the columns.
     */
    private static void blurRows(int[] in, int[] out, int w, int h) {
        int div = 2 * RADIUS + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int pIn = in[row + Math.min(x + RADIUS + 1, w - 1)];
                int pOut = in[row + Math.max(x - RADIUS, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }
}
