/*
 * Live subscriber that drives a SomeIPClient and forwards the client's events to the inherited
 * queueing logic. The constructor creates the client under the name in the
 * VSOMEIP_APPLICATION_NAME system property, registers this object as its listener and initializes
 * it; run waits one second and then starts the client. On state 0, every configured service is
 * requested. When a service is reported available, each of its configured events is requested and
 * event group 1 is subscribed; when it is reported unavailable, the group is unsubscribed. Event
 * data arrives through onMessage in the base class.
 */
package com.bosch.pmt.hmi.someip;

import com.bosch.pmt.hmi.Constants;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SomeipConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;
import com.bosch.pmt.hmi.someip.model.VSomeipEvent;
import com.bosch.pmt.hmi.someip.model.VSomeipService;
import com.gitee.openasam.someip.SomeIPClient;

import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VSomeIP Subscriber.
 */
public class VSomeIPSubscriber extends AbstractSomeIPSubscriber
        implements SomeIPSubscriber, SomeIPClient.IClientListener, Constants {

    private static final Logger LOGGER = LoggerFactory.getLogger(VSomeIPSubscriber.class);

    private final SomeIPClient someipClient;

    public VSomeIPSubscriber(BlockingQueue<SomeipMessage> queue, SomeipConfiguration someip) {
        super(queue, ConfigurationLoader.loadVSomeipConfiguration(), someip);

        // If the property is unset, null is logged and passed to the client.
        String applicationName = System.getProperty("VSOMEIP_APPLICATION_NAME");
        LOGGER.info("application name={}", applicationName);
        someipClient = new SomeIPClient(applicationName);
        someipClient.addClientListener(this);
        // The initialization result is only logged; construction goes on even when it is false.
        boolean bInit = someipClient.initialize();
        LOGGER.info("initialize result: {}", bInit);
        LOGGER.info("client app {}", someipClient.getAppName());
    }

    @Override
    public void onAvailability(int serviceId, int instanceId, boolean isAvailability) {
        LOGGER.info("onAvailability {}.{} {}",
                String.format("0x%04x", serviceId), String.format("0x%04x", instanceId), isAvailability);
        if (isAvailability) {
            String serviceIdString = VSomeipUtil.toHexString(serviceId);
            String instanceIdString = VSomeipUtil.toHexString(instanceId);

            VSomeipService target = null;
            // The first configured entry that matches both ids wins.
            for (VSomeipService service : configuration.getServices()) {
                if (service.getIntServiceId() == serviceId && service.getIntInstanceId() == instanceId) {
                    target = service;
                    break;
                }
            }

            // A service that is absent from the configuration gets no event requests and no
            // subscription.
            if (target == null) {
                LOGGER.warn("service {}:{} not found in json", serviceIdString, instanceIdString);
                return;
            }

            for (VSomeipEvent event : target.getEvents()) {
                // Event ids in the configuration must carry a two-character prefix such as 0x,
                // which toInteger strips.
                int eventId = VSomeipUtil.toInteger(event.getEventId());
                // Every configured event is placed in event group 1, the same group subscribed
                // below.
                someipClient.requestEvent(serviceId, instanceId, eventId, 0x1);
            }


            // all eventGroups in one
            someipClient.subscribeEventGroup(serviceId, instanceId, 0x1, 0x1);
        } else {
            // Unsubscribes group 1 for any service that goes away, whether it is configured or
            // not.
            someipClient.unsubscribeEventGroup(serviceId, instanceId, 0x1);
        }
    }

    @Override
    public void onStateChange(int state) {
        LOGGER.info("new state: {}", state);
        //If state is registered
        if (state == 0) {
            for (VSomeipService service : configuration.getServices()) {
                LOGGER.info("requestService to {}:{}", service.getServiceId(), service.getInstanceId());

                int serviceId = service.getIntServiceId();
                int instanceId = service.getIntInstanceId();
                someipClient.requestService(serviceId, instanceId, 0x1, 0x1);
            }
        }
    }

    @Override
    public void run() {

        // If the thread is interrupted here, harmlessSleep throws a RuntimeException, so the
        // client is never started.
        VSomeipUtil.harmlessSleep(1000);
        someipClient.startClient();

    }
}
