// Stand-in for Google Play services' OnMapReadyCallback (no Play services on this machine).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
