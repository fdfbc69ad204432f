/*
 * Jackson binds one event: the name, event_desc and dt_tracker fields as strings, which
 * EventAdapter shows as its three columns; other fields are ignored.
 */
package com.selsavo.pro.response.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {

    @JsonProperty("name")
    private String name;
    @JsonProperty("event_desc")
    private String eventDesc;
    @JsonProperty("dt_tracker")
    private String dtTracker;

    public String getName() {
        return name;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getDtTracker() {
        return dtTracker;
    }
}
