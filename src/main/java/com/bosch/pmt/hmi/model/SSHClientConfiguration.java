package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SSH host that receives the route file and runs the route generator.
 */
public class SSHClientConfiguration implements Serializable {

    @SerializedName("host")
    private String host = "localhost";
    @SerializedName("port")
    private int port = 22;
    @SerializedName("username")
    private String username = "pi";
    @SerializedName("password")
    private String password;
    /**
     * Remote folder the route file is uploaded to, ending with a separator.
     */
    @SerializedName("routeJsonDir")
    private String routeJsonDir = "/tmp/";
    /**
     * MessageFormat pattern of the route generator command: {0} the binary, {1} the file name.
     */
    @SerializedName("routeGenTemplate")
    private String routeGenTemplate = "cd /tmp && {0} {1}";

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRouteJsonDir() {
        return routeJsonDir;
    }

    public String getRouteGenTemplate() {
        return routeGenTemplate;
    }
}
