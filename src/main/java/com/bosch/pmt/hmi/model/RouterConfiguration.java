/*
 * Holds one router's settings as Gson reads them; absent keys keep their defaults of enabled, type
 * zmq, port 5555, eth0 and broadcast on. The network page lists the ports of the enabled routers.
 * The WebSocket answer takes only the first router with broadcast set.
 */
package com.bosch.pmt.hmi.model;

import com.bosch.pmt.hmi.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One router that publishes the SOME/IP messages to the HMI clients.
 */
public class RouterConfiguration implements Serializable {

    @SerializedName("enabled")
    private boolean enabled = true;
    @SerializedName("type")
    private String type = "zmq";
    @SerializedName("impl")
    private String impl = "jerozmq";
    @SerializedName("port")
    private int port = 5555;
    @SerializedName("networkInterface")
    private String networkInterface = "eth0";
    /**
     * Because this defaults to true, each router entry that omits the key counts as broadcast, and
     * the first such entry in the list is the one announced.
     */
    @SerializedName("broadcast")
    private boolean broadcast = true;
    /**
     * Milliseconds without a message before an empty one is routed.
     */
    @SerializedName("silence")
    private int silence = 1000;

    public boolean isEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }

    public String getImpl() {
        return impl;
    }

    public int getPort() {
        return port;
    }

    public String getNetworkInterface() {
        return networkInterface;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public int getSilence() {
        return silence;
    }

    @Override
    public String toString() {
        // Renders all fields as one JSON object keyed by their serialized names.
        return JsonUtil.toJson(this);
    }
}
