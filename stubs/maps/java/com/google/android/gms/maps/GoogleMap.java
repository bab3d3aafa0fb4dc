// Stand-in for the Google Maps classes (com.google.android.gms.maps), written for this project.
// It is not the real library: it only draws a flat map with its markers so the app runs under Robolectric.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView: its camera (zoom kept between the min and max preferences) and the
 * markers it draws.
 */
public final class GoogleMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    private float minZoom = 0f;
    private float maxZoom = 21f;
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).build();

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        setCamera(camera);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        setCamera(camera);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        mapView.invalidate();
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition.Builder()
                .target(position.target)
                .zoom(zoom)
                .bearing(position.bearing)
                .build();
        mapView.invalidate();
    }
}
