package com.seldavio.lockscreenios16.ads;

import android.app.Activity;
import android.view.View;

import com.seldavio.lockscreenios16.R;

/**
 * Stand-in for the ad layer (no ad network is used): no banner is loaded, so the banner container
 * {@code banner_ad}, where the screen has one, stays hidden.
 */
public class BannerAds {

    public static void initBannerAds(Activity activity) {
        View banner = activity.findViewById(R.id.banner_ad);
        if (banner != null) banner.setVisibility(View.GONE);
    }

    /** No medium banner is loaded, so there is nothing to show. */
    public static void initMediumBannerAds(Activity activity) {
    }
}
