/*
 * Stand-in for the generated decoder of the ADCC parking HMI environment service (0xab04), made from the vehicle's service
 * description and served nowhere: each parse method consumes the payload left in the buffer and
 * returns it as hex text instead of the decoded structure.
 */
package com.bosch.adcc;

import java.nio.ByteBuffer;

public final class ADCCParkingHmiEnvService {

    private ADCCParkingHmiEnvService() {
    }

    public static Object parseIDTADASArrParkingDynamicObjects(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASArrParkingStaticObjects(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASArrParkingSlot(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }
}
