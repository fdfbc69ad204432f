/*
 * Jackson binds one distance row, a date and a km value, both strings; unknown fields are ignored
 * instead of failing the parse.
 */
package com.selsavo.pro.response.distance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistanceResponse {

    @JsonProperty("date")
    private String date;
    @JsonProperty("km")
    private String km;

    public String getDate() {
        return date;
    }

    public String getKm() {
        return km;
    }
}
