/*
 * Jackson binds one overspeed record: tracker time and speed as strings; OverSpeedAdapter appends
 * km/h to the speed.
 */
package com.selsavo.pro.response.overspeed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {

    @JsonProperty("dt_tracker")
    private String dtTracker;
    @JsonProperty("speed")
    private String speed;

    public String getDtTracker() {
        return dtTracker;
    }

    public String getSpeed() {
        return speed;
    }
}
