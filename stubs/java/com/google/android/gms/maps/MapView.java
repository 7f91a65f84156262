// Stand-in for Google Play services' MapView: an empty FrameLayout holding a GoogleMap (no Play services on this machine).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once; the real MapView calls back on the main thread once the map is
        // ready.
        callback.onMapReady(map);
    }
}
