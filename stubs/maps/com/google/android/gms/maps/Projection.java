/* Stand-in for the Google Maps SDK's Projection: a flat scale of a millionth of a degree to a pixel. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public class Projection {

    private static final double SCALE = 1e6;

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(latLng.longitude * SCALE), (int) Math.round(-latLng.latitude * SCALE));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(-point.y / SCALE, point.x / SCALE);
    }
}
