/*
 * Wraps the stops under the JSON key data; the list starts empty, so a reply without data parses
 * to no rows.
 */
package com.selsavo.pro.response.stop;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StopResponse {

    @JsonProperty("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }
}
