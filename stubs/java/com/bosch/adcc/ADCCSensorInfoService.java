/*
 * Stand-in for the generated decoder of the ADCC sensor information service (0xab01), made from the vehicle's service
 * description and served nowhere: each parse method consumes the payload left in the buffer and
 * returns it as hex text instead of the decoded structure.
 */
package com.bosch.adcc;

import java.nio.ByteBuffer;

public final class ADCCSensorInfoService {

    private ADCCSensorInfoService() {
    }

    public static Object parseIDTADASStrtSensorSt(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }
}
