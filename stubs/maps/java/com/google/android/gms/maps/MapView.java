// Stand-in for the Google Maps classes (com.google.android.gms.maps), written for this project.
// It is not the real library: it only draws a flat map with its markers so the app runs under Robolectric.

package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

/**
 * A view that draws a flat background and the map's visible markers at their projected points.
 * The lifecycle calls have nothing to do here.
 */
public class MapView extends FrameLayout {
    private static final int MAP_COLOR = 0xFFE8E4DA;

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    /**
     * Hands the map to the callback later, on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(MAP_COLOR);
        Projection projection = map.getProjection();
        for (Marker marker : new ArrayList<Marker>(map.markers)) {
            marker.draw(canvas, projection.toScreenLocation(marker.getPosition()));
        }
    }
}
