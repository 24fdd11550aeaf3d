/*
 * Holds the WebSocket server's interface name and port as read by Gson; absent keys keep eth0 and
 * 8081, one above the HTTP default of 8080.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WebSocketServerConfiguration
 */
public class WebSocketServerConfiguration implements Serializable {

    @SerializedName("networkInterface")
    private String networkInterface = "eth0";
    @SerializedName("port")
    private int port = 8081;

    public String getNetworkInterface() {
        return networkInterface;
    }

    public int getPort() {
        return port;
    }
}
