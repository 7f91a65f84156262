// Stand-in for Google Play services' CameraUpdateFactory (no Play services on this machine).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        // Width, height and padding are ignored.
        return new CameraUpdate(bounds);
    }
}
