/*
 * Sizing settings for a buffer pool, with defaults given as field initializers and JSON keys given
 * by annotations. Getters and setters only read and assign, with no range checks, so a zero or
 * negative value loaded from JSON reaches any consumer unchanged.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * MemoryPoolConfiguration
 */
public class MemoryPoolConfiguration implements Serializable {

    @SerializedName("poolSize")
    private int poolSize = 1024;
    @SerializedName("bufferSize")
    private int bufferSize = 1472;
    @SerializedName("queueSize")
    private int queueSize = 32766;
    @SerializedName("direct")
    private boolean direct = true;

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }
}
