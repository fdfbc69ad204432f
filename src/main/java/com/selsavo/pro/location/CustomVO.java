/*
 * Serializable map point with latitude, longitude and a text label; text has no setter, so one
 * built through the setters keeps it null.
 */
package com.selsavo.pro.location;

import java.io.Serializable;

public class CustomVO implements Serializable {

    private double lat;
    private double lng;
    private String text;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getText() {
        return text;
    }
}
