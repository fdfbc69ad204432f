/*
 * Jackson binds one engine-screen vehicle: name for display, IMEI for the command URL, and active
 * as a string; other JSON fields are ignored.
 */
package com.selsavo.pro.response.engine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {

    @JsonProperty("name")
    private String name;
    @JsonProperty("imei")
    private String imei;
    @JsonProperty("active")
    private String active;

    public String getName() {
        return name;
    }

    public String getImei() {
        return imei;
    }

    public String getActive() {
        return active;
    }
}
