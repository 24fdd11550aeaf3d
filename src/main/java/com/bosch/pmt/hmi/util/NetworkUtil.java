package com.bosch.pmt.hmi.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkUtil.class);

    private NetworkUtil() {
    }

    public static String getNetworkInterfaceIP4Address(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            if (networkInterface == null) {
                LOGGER.error("network interface {} not found, return 0.0.0.0", interfaceName);
                return "0.0.0.0";
            }

            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                LOGGER.debug("{} bind address {}", interfaceName, address);
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            LOGGER.error("get ip of network interface error", e);
        }

        // Reached when the interface exists but has no IPv4 address, or after a SocketException.
        LOGGER.warn("network interface {} not found, return 0.0.0.0", interfaceName);
        return "0.0.0.0";
    }

    /**
     * Blocks the calling thread with no timeout; an interrupt is logged and polling continues.
     */
    public static String waitIFConfig(String interfaceName) {
        for (; ; ) {
            String ip = getNetworkInterfaceIP4Address(interfaceName);
            LOGGER.info("resolve {} ip is {}", interfaceName, ip);
            if (!"0.0.0.0".equals(ip)) {
                return ip;
            }

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                LOGGER.debug("can not sleep", e);
            }
        }
    }

}
