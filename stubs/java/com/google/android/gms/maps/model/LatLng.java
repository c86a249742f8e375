// Stand-in for Google Maps' LatLng (Play services are absent on the host).
package com.google.android.gms.maps.model;

/**
 * A point in degrees; latitude is clamped to ±90 and longitude wrapped into [-180, 180).
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
