/*
 * Jackson binds one expiry entry: name, object_expire_dt and active, each kept as the string it
 * arrives as; fields not listed are ignored rather than failing the parse.
 */
package com.selsavo.pro.response.expiry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpiryResponse {

    @JsonProperty("name")
    private String name;
    @JsonProperty("object_expire_dt")
    private String objectExpireDt;
    @JsonProperty("active")
    private String active;

    public String getName() {
        return name;
    }

    public String getObjectExpireDt() {
        return objectExpireDt;
    }

    public String getActive() {
        return active;
    }
}
