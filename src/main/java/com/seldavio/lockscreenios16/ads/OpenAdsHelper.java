package com.seldavio.lockscreenios16.ads;

import android.app.Application;

/**
 * Stand-in for the ad layer (no ad network is used): app-open ads are never loaded, so there is
 * nothing to set up.
 */
public class OpenAdsHelper {

    public void setup(Application application) {
    }
}
