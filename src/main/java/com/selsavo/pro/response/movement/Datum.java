package com.selsavo.pro.response.movement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A movement period: start, end and duration, as an idle period has them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum extends com.selsavo.pro.response.idle.Datum {
}
