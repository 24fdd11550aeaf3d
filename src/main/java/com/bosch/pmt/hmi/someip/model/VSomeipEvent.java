/*
 * Gson binding for one entry of a service's "events" array, holding the event id and field flag as
 * raw strings.
 */
package com.bosch.pmt.hmi.someip.model;

import com.google.gson.annotations.SerializedName;

public class VSomeipEvent {

    @SerializedName("event")
    private String eventId;

    @SerializedName("is_field")
    private String isField;

    /**
     * Typed as Object so Gson accepts either a JSON boolean or a string here; with Gson's default
     * Object handling, a boolean arrives as Boolean and a string as String.
     */
    @SerializedName("is_reliable")
    private Object isReliable;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getIsField() {
        return isField;
    }

    public void setIsField(String isField) {
        this.isField = isField;
    }

    public Object getIsReliable() {
        return isReliable;
    }

    public void setIsReliable(Object isReliable) {
        this.isReliable = isReliable;
    }

}
