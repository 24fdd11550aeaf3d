/*
 * Root of the application settings: top-level flags plus one nested configuration object per
 * subsystem, each built with its own defaults, so a fresh instance is complete without any file.
 * Getters hand out the live nested objects and the live router list, so edits made through them
 * change this configuration directly. Only the Android client section reports changes. Listener
 * registration here is forwarded to that section, which lets a saver react to its edits.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Application-Configuration object.
 */
public class ApplicationConfiguration implements Serializable {

    /**
     * A plain boolean that starts false, as lcdEnabled does, while performanceEnabled starts true.
     */
    @SerializedName("multiPathRouter")
    private boolean multiPathRouter;
    @SerializedName("discoveryConfiguration")
    private DiscoveryConfiguration discoveryConfiguration = new DiscoveryConfiguration();
    @SerializedName("memoryPoolConfiguration")
    private MemoryPoolConfiguration memoryPoolConfiguration = new MemoryPoolConfiguration();
    @SerializedName("androidClientConfiguration")
    private AndroidClientConfiguration androidClientConfiguration = new AndroidClientConfiguration();
    /**
     * Starts as an empty mutable list. The setter stores whatever list it is given, including
     * null, and the getter returns that same reference.
     */
    @SerializedName("routerConfigurations")
    private List<RouterConfiguration> routerConfigurations = new ArrayList<>();
    @SerializedName("webSocketServerConfiguration")
    private WebSocketServerConfiguration webSocketServerConfiguration = new WebSocketServerConfiguration();
    @SerializedName("someipConfiguration")
    private SomeipConfiguration someipConfiguration = new SomeipConfiguration();
    @SerializedName("monitorConfiguration")
    private MonitorConfiguration monitorConfiguration = new MonitorConfiguration();
    @SerializedName("httpServerConfiguration")
    private HttpServerConfiguration httpServerConfiguration = new HttpServerConfiguration();
    @SerializedName("lcdEnabled")
    private boolean lcdEnabled;
    @SerializedName("performanceEnabled")
    private boolean performanceEnabled = true;
    /**
     * Each of the three smoothing fields gets its own SmoothConfiguration instance, so changing
     * the sample size of one leaves the other two untouched.
     */
    @SerializedName("laneSmoothConfiguration")
    private SmoothConfiguration laneSmoothConfiguration = new SmoothConfiguration();
    @SerializedName("dynamicObjectSmooth")
    private SmoothConfiguration dynamicObjectSmooth = new SmoothConfiguration();
    @SerializedName("staticObjectSmooth")
    private SmoothConfiguration staticObjectSmooth = new SmoothConfiguration();
    @SerializedName("sshClientConfiguration")
    private SSHClientConfiguration sshClientConfiguration = new SSHClientConfiguration();

    public boolean isMultiPathRouter() {
        return multiPathRouter;
    }

    public void setMultiPathRouter(boolean multiPathRouter) {
        this.multiPathRouter = multiPathRouter;
    }

    public DiscoveryConfiguration getDiscoveryConfiguration() {
        return discoveryConfiguration;
    }

    public WebSocketServerConfiguration getWebSocketServerConfiguration() {
        return webSocketServerConfiguration;
    }

    public void setWebSocketServerConfiguration(WebSocketServerConfiguration webSocketServerConfiguration) {
        this.webSocketServerConfiguration = webSocketServerConfiguration;
    }

    public HttpServerConfiguration getHttpServerConfiguration() {
        return httpServerConfiguration;
    }

    public void setHttpServerConfiguration(HttpServerConfiguration httpServerConfiguration) {
        this.httpServerConfiguration = httpServerConfiguration;
    }

    public void setDiscoveryConfiguration(DiscoveryConfiguration discoveryConfiguration) {
        this.discoveryConfiguration = discoveryConfiguration;
    }

    public MemoryPoolConfiguration getMemoryPoolConfiguration() {
        return memoryPoolConfiguration;
    }

    public void setMemoryPoolConfiguration(MemoryPoolConfiguration memoryPoolConfiguration) {
        this.memoryPoolConfiguration = memoryPoolConfiguration;
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing a router here changes what a
     * later JSON serialization of this object contains.
     */
    public List<RouterConfiguration> getRouterConfigurations() {
        return routerConfigurations;
    }

    public void setRouterConfigurations(List<RouterConfiguration> routerConfigurations) {
        this.routerConfigurations = routerConfigurations;
    }

    public MonitorConfiguration getMonitorConfiguration() {
        return monitorConfiguration;
    }

    public void setMonitorConfiguration(MonitorConfiguration monitorConfiguration) {
        this.monitorConfiguration = monitorConfiguration;
    }

    public boolean isLcdEnabled() {
        return lcdEnabled;
    }

    public void setLcdEnabled(boolean lcdEnabled) {
        this.lcdEnabled = lcdEnabled;
    }

    public boolean isPerformanceEnabled() {
        return performanceEnabled;
    }

    public void setPerformanceEnabled(boolean performanceEnabled) {
        this.performanceEnabled = performanceEnabled;
    }

    public SomeipConfiguration getSomeipConfiguration() {
        return someipConfiguration;
    }

    public void setSomeipConfiguration(SomeipConfiguration someipConfiguration) {
        this.someipConfiguration = someipConfiguration;
    }

    public AndroidClientConfiguration getAndroidClientConfiguration() {
        return androidClientConfiguration;
    }

    /**
     * Listeners registered before the replacement stay on the old instance, so the new object
     * reports to nobody until addPropertyChangeListener is called again.
     */
    public void setAndroidClientConfiguration(AndroidClientConfiguration androidClientConfiguration) {
        this.androidClientConfiguration = androidClientConfiguration;
    }

    public SmoothConfiguration getLaneSmoothConfiguration() {
        return laneSmoothConfiguration;
    }

    public void setLaneSmoothConfiguration(SmoothConfiguration laneSmoothConfiguration) {
        this.laneSmoothConfiguration = laneSmoothConfiguration;
    }

    public SmoothConfiguration getDynamicObjectSmooth() {
        return dynamicObjectSmooth;
    }

    public void setDynamicObjectSmooth(SmoothConfiguration dynamicObjectSmooth) {
        this.dynamicObjectSmooth = dynamicObjectSmooth;
    }

    public SmoothConfiguration getStaticObjectSmooth() {
        return staticObjectSmooth;
    }

    public void setStaticObjectSmooth(SmoothConfiguration staticObjectSmooth) {
        this.staticObjectSmooth = staticObjectSmooth;
    }

    public SSHClientConfiguration getSshClientConfiguration() {
        return sshClientConfiguration;
    }

    public void setSshClientConfiguration(SSHClientConfiguration sshClientConfiguration) {
        this.sshClientConfiguration = sshClientConfiguration;
    }

    /**
     * Forwards to whichever Android client object is current at call time. If it was set to null,
     * this call throws NullPointerException.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        androidClientConfiguration.addPropertyChangeListener(listener);
    }
}
