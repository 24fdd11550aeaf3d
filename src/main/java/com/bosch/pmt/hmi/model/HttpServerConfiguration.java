/*
 * Holds the HTTP server settings read by Gson: the interface name, the port (8080 by default) and
 * the folder of static files, the relative path htdocs by default.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * HttpServerConfiguration
 */
public class HttpServerConfiguration implements Serializable {

    @SerializedName("networkInterface")
    private String networkInterface = "eth0";
    @SerializedName("port")
    private int port = 8080;
    @SerializedName("htdocs")
    private String htdocs = "htdocs";

    public String getNetworkInterface() {
        return networkInterface;
    }

    public int getPort() {
        return port;
    }

    public String getHtdocs() {
        return htdocs;
    }
}
