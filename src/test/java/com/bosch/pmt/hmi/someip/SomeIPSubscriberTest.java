package com.bosch.pmt.hmi.someip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bosch.pmt.hmi.model.SomeipConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SomeIPSubscriberTest {

    private static final int PORT = 30491;

    private final BlockingQueue<SomeipMessage> queue = new LinkedBlockingQueue<>();

    private static SomeipConfiguration mode(String mode) {
        SomeipConfiguration configuration = new SomeipConfiguration();
        configuration.setMode(mode);
        return configuration;
    }

    private static void send(DatagramSocket socket, int messageId, byte... payload) throws Exception {
        ByteBuffer datagram = ByteBuffer.allocate(16 + payload.length);
        datagram.putInt(messageId).putInt(8 + payload.length).putInt(0x00010001).putInt(0x01010200).put(payload);
        socket.send(new DatagramPacket(datagram.array(), datagram.capacity(), InetAddress.getLoopbackAddress(), PORT));
    }

    @Test
    void liveDatagramsOfConfiguredServicesReachTheQueue() throws Exception {
        System.setProperty("SOMEIP_CLIENT_PORT", String.valueOf(PORT));
        Thread subscriber = new Thread(SomeIPSubscriberCreator.create(queue, mode(SomeIPSubscriber.VSOMEIP)));
        subscriber.setDaemon(true);
        subscriber.start();

        try (DatagramSocket socket = new DatagramSocket()) {
            SomeipMessage message = null;
            // Datagrams sent before the client has bound the port and requested the service are
            // lost, so one is resent every 100 ms, at most 50 times, until a message is queued.
            for (int i = 0; i < 50 && message == null; i++) {
                send(socket, 0xab028003, (byte) 1, (byte) 2);
                message = queue.poll(100, TimeUnit.MILLISECONDS);
            }
            // Message id 0xab028003 splits into service 0xab02 in the upper 16 bits and event
            // 0x8003 in the lower.
            assertEquals(0xab02, message.getServiceId());
            assertEquals(0x8003, message.getEventId());
            assertArrayEquals(new byte[]{1, 2}, message.getPayload());

            // not in conf/someip-default.json: the known datagram after it arrives, it does not
            send(socket, 0xcd008001, (byte) 3);
            send(socket, 0xab008001, (byte) 9);
            // Loops because resent 0xab02 datagrams may still be queued ahead of the one with
            // payload 9.
            do {
                message = queue.poll(3, TimeUnit.SECONDS);
                assertNotEquals(0xcd00, message.getServiceId());
            } while (message.getPayload()[0] != 9);
        }
    }

    @Test
    void onChangeIdsAreForwardedOnlyWhenThePayloadChanged() {
        SomeipConfiguration configuration = mode(SomeIPSubscriber.SIMULATION);
        // On-change ids are hex of service << 16 | event.
        configuration.setOnChanges(Collections.singletonList("0xab008001"));
        SomeIPSubscriber subscriber = SomeIPSubscriberCreator.create(queue, configuration);

        // The same payload twice queues one message and a new payload a second; event 0x8002 is
        // not listed, so both its calls queue, 4 in all.
        subscriber.onMessage(0xab00, 1, 0x8001, new byte[]{1});
        subscriber.onMessage(0xab00, 1, 0x8001, new byte[]{1});
        assertEquals(1, queue.size());
        subscriber.onMessage(0xab00, 1, 0x8001, new byte[]{2});
        assertEquals(2, queue.size());

        subscriber.onMessage(0xab00, 1, 0x8002, new byte[]{1});
        subscriber.onMessage(0xab00, 1, 0x8002, new byte[]{1});
        assertEquals(4, queue.size());
    }

    @Test
    void unknownModeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> SomeIPSubscriberCreator.create(queue, mode("live")));
    }
}
