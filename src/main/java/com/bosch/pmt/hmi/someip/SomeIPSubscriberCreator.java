/*
 * Static factory that picks the subscriber implementation from the configured mode string.
 */
package com.bosch.pmt.hmi.someip;

import com.bosch.pmt.hmi.model.SomeipConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;

import java.util.concurrent.BlockingQueue;

public class SomeIPSubscriberCreator {

    private SomeIPSubscriberCreator() {
    }

    public static SomeIPSubscriber create(BlockingQueue<SomeipMessage> outcome, SomeipConfiguration conf) {
        // Matching is exact and case-sensitive. A null mode, or any other mode such as "VSOMEIP",
        // throws IllegalArgumentException naming that mode.
        if (SomeIPSubscriber.VSOMEIP.equals(conf.getMode())) {
            return new VSomeIPSubscriber(outcome, conf);
        } else if (SomeIPSubscriber.SIMULATION.equals(conf.getMode())) {
            return new SimulatedSomeIPSubscriber(outcome, conf);
        } else {
            throw new IllegalArgumentException("SOMEIP mode " + conf.getMode() + " is not supported");
        }
    }
}
