/* Stand-in for the Google Maps SDK's Polyline: it keeps its points. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private List<LatLng> points = new ArrayList<>();

    /**
     * The options are ignored here; the SDK takes their points, width and color.
     */
    public Polyline(PolylineOptions options) {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }
}
