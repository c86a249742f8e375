// Stand-in for Google Maps' OnMapReadyCallback (Play services are absent on the host).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
