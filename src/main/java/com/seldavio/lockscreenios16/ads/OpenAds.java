package com.seldavio.lockscreenios16.ads;

import android.app.Activity;

/**
 * Stand-in for the ad layer (no ad network is used): no app-open ad is ever available, so each
 * callback runs at once.
 */
public class OpenAds {

    public static void initOpenAds(Activity activity, Callback callback) {
        if (callback != null) callback.callback();
    }

    public static boolean isCanShowOpenAds() {
        return false;
    }

    public static void showOpenAds(Activity activity, Callback callback) {
        if (callback != null) callback.callback();
    }
}
