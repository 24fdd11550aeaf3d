package com.bosch.pmt.hmi.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One SOME/IP message on its way from a subscriber to the routers.
 */
public class SomeipMessage implements Serializable {

    private int serviceId;
    private int instanceId;
    private int eventId;
    private byte[] payload;
    /**
     * Creation time in ms; the router drops the message once it is older than the monitor ttl.
     */
    private final long bornTime = System.currentTimeMillis();

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public long getBornTime() {
        return bornTime;
    }

    public long getSurviveTime() {
        return System.currentTimeMillis() - bornTime;
    }

    @Override
    public String toString() {
        return String.format("0x%04x.0x%04x.0x%04x %s", serviceId, instanceId, eventId, Arrays.toString(payload));
    }
}
