/*
 * SOME/IP runtime settings (mode, measurement, loop count) plus a list of message ids held as
 * strings, with mode defaulting to "simulation" and the helper turning the ids into integers.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * SOME/IP configuration.
 */
public class SomeipConfiguration implements Serializable {

    @SerializedName("onChanges")
    private List<String> onChanges = new ArrayList<>();
    @SerializedName("mode")
    private String mode = "simulation";
    @SerializedName("measurement")
    private String measurement;
    @SerializedName("loop")
    private int loop;

    public List<String> getOnChanges() {
        return onChanges;
    }

    public void setOnChanges(List<String> onChanges) {
        this.onChanges = onChanges;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMeasurement() {
        return measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    /**
     * Builds a new sorted set on each call, so changing the result never touches onChanges. A null
     * list yields an empty set, and duplicates written in different bases collapse: ["0x10", "16",
     * "0x8"] gives {8, 16}. Ids above 0x7FFFFFFF wrap to negative ints and sort first. A malformed
     * entry throws NumberFormatException and no set is returned.
     */
    public Set<Integer> getCastedOnChanges() {
        TreeSet<Integer> ret = new TreeSet<>();
        if (onChanges != null) {
            for (String src : onChanges) {
                ret.add(Long.decode(src).intValue());
            }
        }
        return ret;
    }
}
