/*
 * Gson binding for one entry of the "services" array. Service and instance ids are kept as the
 * JSON strings, and getters expose them either upper-cased or converted to int through
 * VSomeipUtil.toInteger.
 */
package com.bosch.pmt.hmi.someip.model;

import com.bosch.pmt.hmi.someip.VSomeipUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VSomeipService {

    @SerializedName("service")
    private String serviceId;

    @SerializedName("instance")
    private String instanceId;

    @SerializedName("unicast")
    private String unicast;

    @SerializedName("unreliable")
    private String unreliable;

    @SerializedName("events")
    private List<VSomeipEvent> events;

    /**
     * Upper-cases on every read, so a stored "abcd" is returned as "ABCD". Throws
     * NullPointerException when the JSON had no "service" key.
     */
    public String getServiceId() {
        return serviceId.toUpperCase();
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Converts the raw stored string, not the upper-cased form, so toInteger sees exactly what the
     * JSON held.
     */
    public int getIntServiceId() {
        return VSomeipUtil.toInteger(serviceId);
    }

    /**
     * Same upper-casing and null behaviour as getServiceId, applied to the "instance" value.
     */
    public String getInstanceId() {
        return instanceId.toUpperCase();
    }

    public int getIntInstanceId() {
        return VSomeipUtil.toInteger(instanceId);
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getUnicast() {
        return unicast;
    }

    public void setUnicast(String unicast) {
        this.unicast = unicast;
    }

    public String getUnreliable() {
        return unreliable;
    }

    public void setUnreliable(String unreliable) {
        this.unreliable = unreliable;
    }

    public List<VSomeipEvent> getEvents() {
        return events;
    }

    public void setEvents(List<VSomeipEvent> events) {
        this.events = events;
    }

}
