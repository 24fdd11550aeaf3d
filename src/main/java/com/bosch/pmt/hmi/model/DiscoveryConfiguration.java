/*
 * Holds the discovery settings read by Gson from the configuration. Any absent key keeps its
 * default: interface eth0, the default multicast group, port 18085 and a 1000 ms cycle. The
 * interface also supplies the address that the WebSocket answer and the IP page show.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Multicast group the broadcast router is announced to.
 */
public class DiscoveryConfiguration implements Serializable {

    @SerializedName("networkInterface")
    private String networkInterface = "eth0";
    @SerializedName("address")
    private String address = "239.0.0.198";
    @SerializedName("port")
    private int port = 18085;
    /**
     * Milliseconds between two announcements.
     */
    @SerializedName("cycle")
    private int cycle = 1000;

    public String getNetworkInterface() {
        return networkInterface;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getCycle() {
        return cycle;
    }
}
