/*
 * Stand-in for SomeIPClient, the vsomeip JNI binding that VSomeIPSubscriber uses (served by no
 * registry): a small SOME/IP-over-UDP client on loopback. It receives SOME/IP datagrams on the port
 * of the system property SOMEIP_CLIENT_PORT (default 30490): 4-byte message id (service << 16 |
 * method), 4-byte length (8 + payload), request id, protocol and interface version, message type,
 * return code, then the payload. The first datagram of a requested service makes it available;
 * datagrams of requested events in a subscribed event group reach onMessage.
 */
package com.gitee.openasam.someip;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SomeIPClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(SomeIPClient.class);

    private static final int HEADER_LENGTH = 16;

    public interface IClientListener {

        void onStateChange(int state);

        void onMessage(int serviceId, int instanceId, int methodId, byte[] payload);

        void onAvailability(int serviceId, int instanceId, boolean isAvailability);
    }

    private final String appName;
    private final List<IClientListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * service id to the instance it was requested with
     */
    private final Map<Integer, Integer> services = new ConcurrentHashMap<>();
    private final Set<Integer> availableServices = ConcurrentHashMap.newKeySet();
    /**
     * message id (service << 16 | event) to its event group
     */
    private final Map<Integer, Integer> events = new ConcurrentHashMap<>();
    /**
     * service << 16 | event group
     */
    private final Set<Integer> subscriptions = ConcurrentHashMap.newKeySet();
    private DatagramSocket socket;

    public SomeIPClient(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void addClientListener(IClientListener listener) {
        listeners.add(listener);
    }

    public boolean initialize() {
        int port = Integer.getInteger("SOMEIP_CLIENT_PORT", 30490);
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            return true;
        } catch (IOException e) {
            LOGGER.error("can not bind udp port {}", port, e);
            return false;
        }
    }

    public void requestService(int serviceId, int instanceId, int major, int minor) {
        services.put(serviceId, instanceId);
    }

    public void requestEvent(int serviceId, int instanceId, int eventId, int eventGroup) {
        events.put(serviceId << 16 | eventId, eventGroup);
    }

    public void subscribeEventGroup(int serviceId, int instanceId, int eventGroup, int major) {
        subscriptions.add(serviceId << 16 | eventGroup);
    }

    public void unsubscribeEventGroup(int serviceId, int instanceId, int eventGroup) {
        subscriptions.remove(serviceId << 16 | eventGroup);
    }

    /**
     * Reports state 0 (registered), then receives until the socket fails.
     */
    public void startClient() {
        listeners.forEach(l -> l.onStateChange(0));
        byte[] data = new byte[65535];
        while (true) {
            DatagramPacket packet = new DatagramPacket(data, data.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                LOGGER.error("receive failed, client stops", e);
                return;
            }
            ByteBuffer buffer = ByteBuffer.wrap(data, 0, packet.getLength());
            int messageId = buffer.getInt();
            byte[] payload = new byte[buffer.getInt() - 8];
            buffer.position(HEADER_LENGTH);
            buffer.get(payload);

            int serviceId = messageId >>> 16;
            Integer instanceId = services.get(serviceId);
            if (instanceId == null) {
                LOGGER.debug("service 0x{} not requested", Integer.toHexString(serviceId));
                continue;
            }
            if (availableServices.add(serviceId)) {
                listeners.forEach(l -> l.onAvailability(serviceId, instanceId, true));
            }
            Integer eventGroup = events.get(messageId);
            if (eventGroup != null && subscriptions.contains(serviceId << 16 | eventGroup)) {
                listeners.forEach(l -> l.onMessage(serviceId, instanceId, messageId & 0xFFFF, payload));
            }
        }
    }
}
