// Stand-in for the Google Maps classes (com.google.android.gms.maps), written for this project.
// It is not the real library: it only draws a flat map with its markers so the app runs under Robolectric.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Makes CameraUpdates: a new target (zoom and bearing kept), a new zoom (target and bearing kept)
 * or a whole camera position.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(current -> new CameraPosition.Builder()
                .target(latLng)
                .zoom(current.zoom)
                .bearing(current.bearing)
                .build());
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(current -> new CameraPosition.Builder()
                .target(current.target)
                .zoom(zoom)
                .bearing(current.bearing)
                .build());
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(current -> cameraPosition);
    }
}
