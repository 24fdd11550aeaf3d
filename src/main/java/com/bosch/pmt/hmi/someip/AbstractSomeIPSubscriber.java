/*
 * Base for subscribers that turn each incoming SOME/IP callback into a SomeipMessage and offer it
 * to a shared blocking queue, waiting up to 100 ms. A service/method pair listed in the configured
 * on-change set is queued only when its payload differs from the last one stored for its slot in a
 * 257-entry table, so repeated identical payloads are dropped. Subclasses supply run,
 * onStateChange and onAvailability, and feed data in through onMessage.
 */
package com.bosch.pmt.hmi.someip;

import com.bosch.pmt.hmi.model.SomeipConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;
import com.bosch.pmt.hmi.someip.model.VSomeipConfiguration;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSomeIPSubscriber implements SomeIPSubscriber {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSomeIPSubscriber.class);

    /**
     * Counts every onMessage call across all subscriber instances, whether or not the message is
     * queued.
     */
    public static int counter = 0;

    protected final VSomeipConfiguration configuration;
    protected final BlockingQueue<SomeipMessage> queue;
    protected final Set<Integer> onChanges;
    protected final SomeipConfiguration someip;

    /**
     * Save newest message payload for on-change.
     */
    private final byte[][] messageTable = new byte[257][];

    public AbstractSomeIPSubscriber(BlockingQueue<SomeipMessage> queue,
                                    VSomeipConfiguration configuration,
                                    SomeipConfiguration someip) {
        this.configuration = configuration;
        this.queue = queue;
        this.someip = someip;
        onChanges = someip.getCastedOnChanges();
    }

    @Override
    public void onMessage(int serviceId, int instanceId, int methodId, byte[] payload) {
        SomeipMessage message = new SomeipMessage();
        message.setServiceId(serviceId);
        message.setInstanceId(instanceId);
        message.setEventId(methodId);
        message.setPayload(payload);
        counter++;

        try {
            int uid = VSomeipUtil.messageId(serviceId, methodId);
            if (onChanges.contains(uid)) {
                // The slot comes from the low four bits of each id, so it lies in 0 to 255, and
                // pairs that agree in those bits share a slot. For example, service 0xAB02 with
                // method 0x8001 gives (2<<4)+1 = 33.
                int address = VSomeipUtil.address(serviceId, methodId);
                byte[] old = messageTable[address];
                // The first payload seen for a slot is compared with null, so it counts as
                // changed; the stored payload is replaced even when it is unchanged.
                boolean notChanged = Arrays.equals(old, payload);
                // update
                messageTable[address] = payload;
                if (!notChanged) {
                    boolean result = queue.offer(message, 100, TimeUnit.MILLISECONDS);
                    if (!result) {
                        LOGGER.warn("offer queue failed, message lost");
                    }
                }
            } else {
                boolean result = queue.offer(message, 100, TimeUnit.MILLISECONDS);
                if (!result) {
                    LOGGER.warn("offer queue failed, message lost");
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("offer too slow, discard message, please check queue config");
            // Restores the interrupt flag so the calling thread can still see it; this message is
            // not queued.
            Thread.currentThread().interrupt();
        }
    }
}
