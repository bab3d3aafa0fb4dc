// Stand-in for the Google Maps classes (com.google.android.gms.maps), written for this project.
// It is not the real library: it only draws a flat map with its markers so the app runs under Robolectric.

package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import java.util.List;

/**
 * A marker kept by its map. Its image is drawn with the bottom centre at its position; any change
 * redraws the map view.
 */
public final class Marker {
    private final List<Marker> owner;
    private final View mapView;
    private final BitmapDescriptor icon;
    private LatLng position;
    private boolean visible = true;

    /**
     * Made by GoogleMap.addMarker, which passes its marker list and its view.
     */
    public Marker(MarkerOptions options, List<Marker> owner, View mapView) {
        this.owner = owner;
        this.mapView = mapView;
        this.icon = options.icon;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        mapView.invalidate();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapView.invalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }

    /**
     * The marker has no title, so there is no info window to show.
     */
    public void showInfoWindow() {
    }

    /**
     * Draws the image at the given screen point; used by MapView.
     */
    public void draw(Canvas canvas, Point point) {
        if (!visible || icon == null || icon.bitmap == null) {
            return;
        }
        canvas.drawBitmap(icon.bitmap, point.x - icon.bitmap.getWidth() / 2f,
                point.y - icon.bitmap.getHeight(), null);
    }
}
