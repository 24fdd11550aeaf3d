/*
 * Checks SomeipParser.toJson: ids as four-digit hex, the timestamp as given, and a msg chosen by
 * service and event, left out for an event it does not decode.
 */
package com.bosch.pmt.hmi.someip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class SomeipParserTest {

    @Test
    void dispatchesOnServiceAndEvent() {
        assertEquals("{\"sid\":\"0xab00\",\"eid\":\"0x8001\",\"ts\":7,\"msg\":\"0a0b\"}",
                SomeipParser.toJson(0xab00, 0x8001, ByteBuffer.wrap(new byte[]{10, 11}), 7));
        assertEquals("{\"sid\":\"0xab00\",\"eid\":\"0x8009\",\"ts\":7}",
                SomeipParser.toJson(0xab00, 0x8009, ByteBuffer.wrap(new byte[]{10}), 7));
        assertEquals("{\"sid\":\"0x0000\",\"eid\":\"0x0000\",\"ts\":7,\"msg\":{}}",
                SomeipParser.toJson(0, 0, ByteBuffer.wrap(new byte[4]), 7));
    }
}
