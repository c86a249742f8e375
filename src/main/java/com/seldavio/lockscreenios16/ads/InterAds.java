package com.seldavio.lockscreenios16.ads;

import android.app.Activity;

/**
 * Stand-in for the ad layer (no ad network is used): no interstitial ad is ever available, so each
 * callback runs at once and an ad break goes straight on to the feature behind it.
 */
public class InterAds {

    public static void initInterAds(Activity activity, Callback callback) {
        if (callback != null) callback.callback();
    }

    public static void showAdsBreak(Activity activity, Callback callback) {
        if (callback != null) callback.callback();
    }
}
