package com.seldavio.lockscreenios16.helpers.weather;

import com.seldavio.lockscreenios16.R;

/**
 * The weather server's icon codes (01d … 50n) to the bundled w_* drawables.
 */
public class WeatherIconMap {
    private static final String[] CODES = {"01d", "01n", "02d", "02n", "03d", "03n", "04d", "04n",
            "09d", "09n", "10d", "10n", "11d", "11n", "13d", "13n", "50d", "50n"};
    private static final int[] ICONS = {R.drawable.w_01d2x, R.drawable.w_01n2x, R.drawable.w_02d2x,
            R.drawable.w_02n2x, R.drawable.w_03d2x, R.drawable.w_03n2x, R.drawable.w_04d2x,
            R.drawable.w_04n2x, R.drawable.w_09d2x, R.drawable.w_09n2x, R.drawable.w_10d2x,
            R.drawable.w_10n2x, R.drawable.w_11d2x, R.drawable.w_11n2x, R.drawable.w_13d2x,
            R.drawable.w_13n2x, R.drawable.w_50d2x, R.drawable.w_50n2x};

    /**
     * Unknown or null codes get the plain cloud icon (03d).
     */
    public static int getIcon(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return ICONS[i];
            }
        }
        return R.drawable.w_03d2x;
    }
}
