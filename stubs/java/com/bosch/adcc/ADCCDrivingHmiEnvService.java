/*
 * Stand-in for the generated decoder of the ADCC driving HMI environment service (0xab00), made from the vehicle's service
 * description and served nowhere: each parse method consumes the payload left in the buffer and
 * returns it as hex text instead of the decoded structure.
 */
package com.bosch.adcc;

import java.nio.ByteBuffer;

public final class ADCCDrivingHmiEnvService {

    private ADCCDrivingHmiEnvService() {
    }

    public static Object parseIDTADASArrDynamicObjects(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASArrStaticObjects(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASArrLaneLineData(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtEgoFusionPose(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }
}
