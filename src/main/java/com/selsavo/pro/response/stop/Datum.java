package com.selsavo.pro.response.stop;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A stop: start, end and duration, as an idle period has them, and where the vehicle stood. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum extends com.selsavo.pro.response.idle.Datum {

    /**
     * lat and lng stay text, like the inherited start, end and duration.
     */
    @JsonProperty("lat")
    private String lat;
    @JsonProperty("lng")
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
