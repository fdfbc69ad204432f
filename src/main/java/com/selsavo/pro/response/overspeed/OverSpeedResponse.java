/*
 * Wraps the overspeed records under the JSON key data; the list starts empty, so a reply without
 * data parses to no rows.
 */
package com.selsavo.pro.response.overspeed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OverSpeedResponse {

    @JsonProperty("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }
}
