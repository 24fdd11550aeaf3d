/*
 * Runnable subscriber contract holding the SOME/IP callbacks and the two mode names that
 * SomeIPSubscriberCreator matches against the configured mode.
 */
package com.bosch.pmt.hmi.someip;

public interface SomeIPSubscriber extends Runnable {

    String VSOMEIP = "vsomeip";

    String SIMULATION = "simulation";

    void onStateChange(int state);

    void onMessage(int serviceId, int instanceId, int methodId, byte[] payload);

    void onAvailability(int serviceId, int instanceId, boolean isAvailability);

}
