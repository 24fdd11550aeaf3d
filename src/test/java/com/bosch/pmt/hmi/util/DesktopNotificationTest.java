/*
 * Plays the popup with a UDP socket bound on loopback at DesktopNotification.PORT and checks the
 * datagram notify sends: a positive number, the title and the text, separated by semicolons.
 */
package com.bosch.pmt.hmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

class DesktopNotificationTest {

    @Test
    void notifySendsWhatThePopupShows() throws Exception {
        try (DatagramSocket popup = new DatagramSocket(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), DesktopNotification.PORT))) {
            // A lost datagram fails the test after 3 s with a timeout instead of blocking it.
            popup.setSoTimeout(3000);
            DesktopNotification.notify("Head unit", "connected to 127.0.0.1:5555");

            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            popup.receive(packet);
            // A semicolon inside the title or text would split into more than the 3 fields checked
            // below.
            String[] params = new String(packet.getData(), 0, packet.getLength()).split(";");
            assertEquals(3, params.length);
            assertTrue(Integer.parseInt(params[0]) > 0);
            assertEquals("Head unit", params[1]);
            assertEquals("connected to 127.0.0.1:5555", params[2]);
        }
    }
}
