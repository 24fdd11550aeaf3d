/*
 * Static helpers for converting hex ids, packing ids and sleeping, used by the subscribers.
 */
package com.bosch.pmt.hmi.someip;

public class VSomeipUtil {

    private VSomeipUtil() {
    }

    public static int toInteger(String hexString) {
        // Drops the first two characters, so "0x8001" gives 32769.
        return Integer.parseInt(hexString.substring(2), 16);
    }

    public static String toHexString(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    public static void harmlessSleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static int address(int serviceId, int methodId) {
        // For example, service 0xAB02 with method 0x8001 gives (2<<4)+1 = 33.
        return ((serviceId & 0x0F) << 4) + (methodId & 0x0F);
    }

    public static int messageId(int serviceId, int methodId) {
        // For example, 0xAB02 and 0x8001 give 0xAB028001.
        return (serviceId << 16) | (methodId & 0xFFFF);
    }
}
