/*
 * Starts routers on daemon threads, feeds them through one queue given for both queue arguments,
 * and reads what they publish with ZeroMQ SUB sockets on loopback. Each published message is two
 * frames: the router topic, then service id and event id as big-endian ints followed by the
 * payload. Probe messages of service 0xffff let a subscriber wait until its subscription has
 * reached the publisher.
 */
package com.bosch.pmt.hmi.router;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.RouterConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;
import com.bosch.pmt.hmi.util.JsonUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * Routers on the shipped configuration, each test on ports of its own.
 */
class RouterTest {

    private final BlockingQueue<SomeipMessage> queue = new LinkedBlockingQueue<>();
    private final ZContext context = new ZContext();

    @AfterEach
    void close() {
        context.close();
    }

    /**
     * Silence is in milliseconds as the tests use it: with 300, a nullPackage call 350 ms after
     * start publishes and one straight after start does not.
     */
    private static RouterConfiguration router(int port, int silence) {
        return JsonUtil.fromJson("{\"port\":" + port + ",\"networkInterface\":\"lo\",\"silence\":" + silence + "}",
                RouterConfiguration.class);
    }

    private static SomeipMessage message(int serviceId, byte... payload) {
        SomeipMessage message = new SomeipMessage();
        message.setServiceId(serviceId);
        message.setEventId(0x8001);
        message.setPayload(payload);
        return message;
    }

    /**
     * start() runs before the loop thread, which is a daemon so a router loop that never returns
     * does not keep the JVM alive after the tests.
     */
    private Router run(Router router) {
        router.start();
        Thread thread = new Thread(router);
        thread.setDaemon(true);
        thread.start();
        return router;
    }

    /**
     * A SUB socket that has joined: probes are queued until one arrives.
     */
    private ZMQ.Socket subscribe(int port) {
        ZMQ.Socket subscriber = context.createSocket(SocketType.SUB);
        subscriber.setReceiveTimeOut(100);
        subscriber.connect("tcp://127.0.0.1:" + port);
        subscriber.subscribe(ZMQRouter.TOPIC);
        // A SUB socket misses what was published before its subscription reached the publisher, so
        // a probe is queued every 100 ms, at most 50 times, until a first frame arrives.
        for (int i = 0; i < 50 && subscriber.recv() == null; i++) {
            queue.offer(message(0xffff));
        }
        // With the 100 ms timeout this drains that probe's second frame and any probes still
        // coming, so callers start on a topic frame.
        while (subscriber.recv() != null) {
            // drop the probes still on their way
        }
        subscriber.setReceiveTimeOut(3000);
        return subscriber;
    }

    private static ByteBuffer receive(ZMQ.Socket subscriber) {
        byte[] topic = subscriber.recv();
        if (topic == null) {
            return null;
        }
        assertArrayEquals(ZMQRouter.TOPIC, topic);
        return ByteBuffer.wrap(subscriber.recv());
    }

    @Test
    void publishesQueuedMessagesAndDropsExpiredAndOversizedOnes() throws InterruptedException {
        run(RouterCreator.create(queue, queue));
        ZMQ.Socket subscriber = subscribe(15555);

        // Made before waiting ttl + 50 ms, so it is already past its time to live when queued.
        SomeipMessage expired = message(0xab00, (byte) 1);
        Thread.sleep(ConfigurationLoader.loadApplicationConfiguration().getMonitorConfiguration().getTtl() + 50);
        queue.offer(expired);
        // A payload as large as a whole pool buffer; the test expects this one and the expired one
        // to be dropped, so 0xab01 arrives first.
        queue.offer(message(0xab00, new byte[ConfigurationLoader.loadApplicationConfiguration()
                .getMemoryPoolConfiguration().getBufferSize()]));
        queue.offer(message(0xab01, (byte) 2, (byte) 3));

        ByteBuffer content = receive(subscriber);
        assertEquals(0xab01, content.getInt());
        assertEquals(0x8001, content.getInt());
        // After the two getInt calls, ByteBuffer.equals compares only the remaining bytes, which
        // are the payload.
        assertEquals(ByteBuffer.wrap(new byte[]{2, 3}), content);
    }

    @Test
    void everyRouterOfTheMultiPathRouterPublishes() {
        // Replaces the router list on the loaded application configuration, which
        // createMultiPathRouter then reads, with two loopback routers.
        ConfigurationLoader.loadApplicationConfiguration()
                .setRouterConfigurations(Arrays.asList(router(15561, 1000), router(15562, 1000)));
        run(RouterCreator.createMultiPathRouter(queue, queue));
        ZMQ.Socket first = subscribe(15561);
        ZMQ.Socket second = subscribe(15562);

        queue.offer(message(0xab02, (byte) 7));
        for (ZMQ.Socket subscriber : Arrays.asList(first, second)) {
            ByteBuffer content = receive(subscriber);
            // Probes queued by the second subscribe call are published on both ports, so they are
            // skipped here; getInt(0) reads without moving the position.
            while (content.getInt(0) == 0xffff) {
                content = receive(subscriber);
            }
            assertEquals(0xab02, content.getInt());
        }
    }

    @Test
    void nullPackageOnlyAfterSilence() throws InterruptedException {
        Router router = run(new ZMQRouter(queue, queue, router(15563, 300)));
        ZMQ.Socket subscriber = subscribe(15563);

        // Called before 300 ms of silence have passed, so nothing is published; the null receive
        // at the end proves it.
        router.nullPackage();
        assertTrue(queue.isEmpty());

        Thread.sleep(350);
        router.nullPackage();
        ByteBuffer content = receive(subscriber);
        // The null package carries service 0, event 0 and four zero payload bytes.
        assertEquals(0, content.getInt());
        assertEquals(0, content.getInt());
        assertEquals(ByteBuffer.wrap(new byte[4]), content);
        assertNull(receive(subscriber));
    }

    @Test
    void performanceGivesMinMaxAvgOfTheLast24Ages() throws InterruptedException {
        Router router = run(new ZMQRouter(queue, queue, router(15564, 1000)));
        // Each message is at least 200 ms old when queued, so the min, max and avg ages returned
        // by performance(), in ms, must be 200 or more and under 1000.
        SomeipMessage[] old = new SomeipMessage[24];
        for (int i = 0; i < old.length; i++) {
            old[i] = message(0xab00);
        }
        Thread.sleep(200);
        queue.addAll(Arrays.asList(old));
        // An empty queue only shows the router has taken every message; the extra 50 ms lets it
        // finish the last.
        while (!queue.isEmpty()) {
            Thread.sleep(10);
        }
        Thread.sleep(50);

        long[] figures = router.performance();
        assertTrue(figures[0] >= 200 && figures[0] < 1000, "min " + figures[0]);
        assertTrue(figures[1] >= figures[0] && figures[1] < 1000, "max " + figures[1]);
        assertTrue(figures[2] >= figures[0] && figures[2] <= figures[1], "avg " + figures[2]);
    }
}
