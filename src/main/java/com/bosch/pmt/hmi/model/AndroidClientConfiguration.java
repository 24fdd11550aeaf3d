/*
 * Holds connection, directory, timing and retry settings for an Android client, with every default
 * set by a field initializer and every JSON key fixed by its SerializedName annotation. Six
 * setters (address, remoteDir, port, routeSyncEnabled, maxRetry, autoClean) tell registered
 * listeners about a real change. The others (enabled, localDir, bin, initialDelay, interval,
 * notify) only assign. Listeners arrive through the package-level registration method, which
 * ApplicationConfiguration forwards to, so a change made through a notifying setter can trigger
 * work elsewhere, such as saving the whole configuration.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Objects;

/**
 * Android-Client configuration.
 */
public class AndroidClientConfiguration implements Serializable {

    @SerializedName("enabled")
    private boolean enabled = true;
    @SerializedName("address")
    private String address = "localhost";
    @SerializedName("localDir")
    private String localDir = "/home/pi/AutoSdkData";
    @SerializedName("remoteDir")
    private String remoteDir = "/storage/emulated/0/AutoSdkData/route";
    @SerializedName("bin")
    private String bin = "adb";
    @SerializedName("port")
    private int port = 5555;
    @SerializedName("initialDelay")
    private int initialDelay = 4000;
    @SerializedName("interval")
    private int interval = 8000;
    @SerializedName("routeSyncEnabled")
    private boolean routeSyncEnabled = true;
    @SerializedName("maxRetry")
    private int maxRetry = 2;
    @SerializedName("autoClean")
    private boolean autoClean = true;
    @SerializedName("notify")
    private boolean notify = true;

    /**
     * Transient, so the listener registry stays out of Java serialization. It is built per
     * instance with this object as the event source, and all six notifying setters share it.
     */
    private final transient PropertyChangeSupport support = new PropertyChangeSupport(this);

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // The old value is captured before assignment so the event can carry both values.
        // Objects.equals keeps a null-to-null or same-text update silent. The event name is
        // prefixed with the class name, so a listener on several sources can tell which property
        // moved.
        String oldValue = this.address;
        this.address = address;
        if (!Objects.equals(address, oldValue)) {
            support.firePropertyChange("AndroidClientConfiguration.address", oldValue, address);
        }
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    public String getRemoteDir() {
        return remoteDir;
    }

    public void setRemoteDir(String remoteDir) {
        String oldValue = this.remoteDir;
        this.remoteDir = remoteDir;
        if (!Objects.equals(oldValue, remoteDir)) {
            support.firePropertyChange("AndroidClientConfiguration.remoteDir", oldValue, remoteDir);
        }
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        // Both ints are boxed for Objects.equals and for firePropertyChange. Setting 5555 when the
        // port is already 5555 fires nothing, while 5555 to 5556 fires an event with old value
        // 5555 and new value 5556.
        int oldValue = this.port;
        this.port = port;
        if (!Objects.equals(oldValue, port)) {
            support.firePropertyChange("AndroidClientConfiguration.port", oldValue, port);
        }
    }

    public boolean isRouteSyncEnabled() {
        return routeSyncEnabled;
    }

    public void setRouteSyncEnabled(boolean routeSyncEnabled) {
        // Same pattern for a boolean: only a real flip between true and false reaches listeners.
        boolean oldValue = this.routeSyncEnabled;
        this.routeSyncEnabled = routeSyncEnabled;
        if (!Objects.equals(oldValue, routeSyncEnabled)) {
            support.firePropertyChange("AndroidClientConfiguration.routeSyncEnabled", oldValue, routeSyncEnabled);
        }
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        int oldValue = this.maxRetry;
        this.maxRetry = maxRetry;
        if (!Objects.equals(oldValue, maxRetry)) {
            support.firePropertyChange("AndroidClientConfiguration.maxRetry", oldValue, maxRetry);
        }
    }

    public boolean isAutoClean() {
        return autoClean;
    }

    public void setAutoClean(boolean autoClean) {
        boolean oldValue = this.autoClean;
        this.autoClean = autoClean;
        if (!Objects.equals(oldValue, autoClean)) {
            support.firePropertyChange("AndroidClientConfiguration.autoClean", oldValue, autoClean);
        }
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * Protected, so code outside the package and its subclasses registers through
     * ApplicationConfiguration.addPropertyChangeListener. Listeners hear only from the six
     * notifying setters.
     */
    protected void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }
}
