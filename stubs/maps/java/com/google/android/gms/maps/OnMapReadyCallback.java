// Stand-in for the Google Maps classes (com.google.android.gms.maps), written for this project.
// It is not the real library: it only draws a flat map with its markers so the app runs under Robolectric.

package com.google.android.gms.maps;

/**
 * Called by MapView.getMapAsync on the main thread once the map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
