/*
 * Cycle, retry limit and ttl settings for monitoring, defaulting to 5000, 10 and 50. The setters
 * accept any int without checks, including zero or negative values.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * MonitorConfiguration
 */
public class MonitorConfiguration implements Serializable {

    @SerializedName("cycle")
    private int cycle = 5000;

    @SerializedName("maxRetry")
    private int maxRetry = 10;

    @SerializedName("ttl")
    private int ttl = 50;

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

}
