package com.seldavio.lockscreenios16.ads;

/**
 * Stand-in for the ad layer (no ad network is used): what runs when an ad is done or none is shown.
 */
public interface Callback {
    void callback();
}
