// Stand-in for the Google Maps classes (com.google.android.gms.maps), written for this project.
// It is not the real library: it only draws a flat map with its markers so the app runs under Robolectric.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

/**
 * A camera change made by CameraUpdateFactory; GoogleMap.moveCamera applies it to the current
 * camera position.
 */
public final class CameraUpdate {
    private final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition current) {
        return change.apply(current);
    }
}
