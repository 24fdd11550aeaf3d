/*
 * Stand-in for the generated decoder of the ADCC driving function information service (0xab02), made from the vehicle's service
 * description and served nowhere: each parse method consumes the payload left in the buffer and
 * returns it as hex text instead of the decoded structure.
 */
package com.bosch.adcc;

import java.nio.ByteBuffer;

public final class ADCCDrivingFuncInfoService {

    private ADCCDrivingFuncInfoService() {
    }

    public static Object parseIDTADASStrtTrafficSign(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtISLIInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtACCInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtALCInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtICAInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtIntelligentEvasionInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtHNOPfunctionInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtUNOPfunctionInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtHodDmsInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtLSSInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtESSInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtDAIInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStructNRAInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }
}
