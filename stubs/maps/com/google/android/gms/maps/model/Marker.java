/*
 * Stand-in for the Google Maps SDK's Marker. showInfoWindow asks the map's info window adapter for its
 * contents, as the SDK does when it draws the window; the last view it gave is kept.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

    private final GoogleMap map;
    private LatLng position;
    private final String title;
    private float rotation;
    private boolean infoWindowShown;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void showInfoWindow() {
        // Never cleared here, although the SDK shows only one info window at a time.
        infoWindowShown = true;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            infoWindow = adapter.getInfoWindow(this);
            if (infoWindow == null) {
                infoWindow = adapter.getInfoContents(this);
            }
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public View getInfoWindow() {
        return infoWindow;
    }
}
