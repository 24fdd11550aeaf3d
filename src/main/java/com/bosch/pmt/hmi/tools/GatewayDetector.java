package com.bosch.pmt.hmi.tools;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayDetector {

    private static final Logger LOGGER = LoggerFactory.getLogger(GatewayDetector.class);
    private static final String MULTICAST_GROUP = "239.0.0.198";
    private static final int MULTICAST_PORT = 18085;

    public static void main(String[] args) {

        for (; ; ) {

            LOGGER.info("start udp listen");

            MulticastSocket socket = null;
            try {
                InetAddress group = InetAddress.getByName(MULTICAST_GROUP);
                socket = new MulticastSocket(MULTICAST_PORT); // 新建IGMP网路组成员套接字,设定广播端口
                socket.joinGroup(group); // 设置加入多播组
                // One buffer is reused for every packet. Datagrams longer than 1024 bytes are
                // truncated, and only getLength bytes are decoded, so leftover bytes from a longer
                // earlier message are not printed.
                byte[] buffer = new byte[1024];
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    String message = new String(packet.getData(), 0, packet.getLength());
                    LOGGER.info(message);
                }
            } catch (Exception e) {
                LOGGER.error("error udp", e);
            } finally {
                if (socket != null) {
                    try {
                        // A failure to leave is logged, but close still runs, so the port is
                        // released before the next attempt binds it again.
                        socket.leaveGroup(InetAddress.getByName(MULTICAST_GROUP));
                    } catch (IOException ex) {
                        LOGGER.error("error leave udp", ex);
                    }
                    socket.close();
                }
            }

            try {
                // An interrupt only shortens this pause; the outer loop carries on regardless.
                Thread.sleep(5000);
            } catch (InterruptedException e) {

            }

        }
    }

}
