/*
 * Stand-in for the generated decoder of the ADCC parking function information service (0xab03), made from the vehicle's service
 * description and served nowhere: each parse method consumes the payload left in the buffer and
 * returns it as hex text instead of the decoded structure.
 */
package com.bosch.adcc;

import java.nio.ByteBuffer;

public final class ADCCParkingFuncInfoService {

    private ADCCParkingFuncInfoService() {
    }

    public static Object parseIDTADASStrtParkingGenaralInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtAPARPAInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtAdvanceParkingInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASArrHPAPathDetail(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtHPATrainingPathInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtVPASelfBuildMapDate(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtMRAInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASEnumMEBSts(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASEnumMAASts(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }

    public static Object parseIDTADASStrtHPARepalyPathInfo(ByteBuffer buffer) {
        return Payload.hex(buffer);
    }
}
