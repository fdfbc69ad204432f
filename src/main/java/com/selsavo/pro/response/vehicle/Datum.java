/*
 * Jackson binds one vehicle: name, IMEI, status, active flag and position, all as strings,
 * ignoring unknown fields; being Serializable, it can be put in an Intent extra or Bundle.
 */
package com.selsavo.pro.response.vehicle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum implements Serializable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("imei")
    private String imei;
    /**
     * VehicleAdapter matches this case-insensitively against running, stopped and offline to pick
     * the icon.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("active")
    private String active;
    @JsonProperty("lat")
    private String lat;
    @JsonProperty("lng")
    private String lng;

    public String getName() {
        return name;
    }

    public String getImei() {
        return imei;
    }

    public String getStatus() {
        return status;
    }

    public String getActive() {
        return active;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
