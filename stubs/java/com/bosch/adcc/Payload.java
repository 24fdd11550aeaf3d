/*
 * Part of the stand-in for the generated ADCC payload decoders (see ADCCDrivingHmiEnvService).
 */
package com.bosch.adcc;

import java.nio.ByteBuffer;

final class Payload {

    private Payload() {
    }

    /**
     * Consumes what is left in the buffer and returns it as hex text.
     */
    static String hex(ByteBuffer buffer) {
        StringBuilder text = new StringBuilder();
        while (buffer.hasRemaining()) {
            text.append(String.format("%02x", buffer.get()));
        }
        return text.toString();
    }
}
