/*
 * Smoothing settings: a sample size, an on/off flag and a message id kept as text, with a helper
 * that parses that text into an int.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

/**
 * SmoothConfiguration
 */
public class SmoothConfiguration {

    @SerializedName("sampleSize")
    private int sampleSize = 8;

    @SerializedName("enabled")
    private boolean enabled = false;

    @SerializedName("messageId")
    private String messageId = "0x00000000";

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Long.decode accepts decimal, hex with a 0x, 0X or # prefix, and octal with a leading zero.
     * intValue then keeps only the low 32 bits, so "0x80000001" becomes 2147483649 and then
     * -2147483647. A malformed id throws NumberFormatException.
     */
    public int getIntMessageId() {
        return Long.decode(messageId).intValue();
    }
}
