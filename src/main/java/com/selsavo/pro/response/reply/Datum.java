/*
 * Jackson binds one replay point: tracker time, latitude, longitude, angle and speed, all kept as
 * strings, so any numeric use must parse them first; unknown fields are skipped.
 */
package com.selsavo.pro.response.reply;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {

    @JsonProperty("dt_tracker")
    private String dtTracker;
    @JsonProperty("lat")
    private String lat;
    @JsonProperty("lng")
    private String lng;
    @JsonProperty("angle")
    private String angle;
    @JsonProperty("speed")
    private String speed;

    public String getDtTracker() {
        return dtTracker;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAngle() {
        return angle;
    }

    public String getSpeed() {
        return speed;
    }
}
