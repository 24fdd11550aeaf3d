package com.bosch.pmt.hmi.someip;

import com.bosch.adcc.ADCCDrivingFuncInfoService;
import com.bosch.adcc.ADCCDrivingHmiEnvService;
import com.bosch.adcc.ADCCParkingFuncInfoService;
import com.bosch.adcc.ADCCParkingHmiEnvService;
import com.bosch.adcc.ADCCSensorInfoService;
import com.bosch.adcc.JsonUtil;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Construct the json string from the someip byte stream.
 */
public class SomeipParser {

    private static final String TAG = SomeipParser.class.getSimpleName();
    /**
     * Immutable empty map used as the msg value for service id 0.
     */
    private static final Map<String, Object> NULL = Collections.emptyMap();

    private SomeipParser() {

    }

    /**
     * Construct json object from someip byte stream.
     *
     * @param serviceId service identification
     * @param eventId   event identification
     * @param buffer    payload byte stream
     * @return json string for parsed field values
     */
    public static String toJson(int serviceId, int eventId, ByteBuffer buffer) {

        // Stamps the message with the current wall-clock time in milliseconds.
        return toJson(serviceId, eventId, buffer, System.currentTimeMillis());

    }


    /**
     * Construct json object from someip byte stream.
     *
     * @param serviceId service identification
     * @param eventId   event identification
     * @param buffer    payload byte stream
     * @param ts        timestamp
     * @return json string for parsed field values
     */
    public static String toJson(int serviceId, int eventId, ByteBuffer buffer, long ts) {

        // linked to maintain the json field order
        Map<String, Object> map = new LinkedHashMap<>();

        // Lowercase hex with 0x and at least four digits, so 0xab02 becomes "0xab02". Ids wider
        // than 16 bits print more digits.
        map.put("sid", String.format("0x%04x", serviceId));
        map.put("eid", String.format("0x%04x", eventId));
        map.put("ts", ts);

        // Two-level dispatch: the same event id means a different message under each service. For
        // example, 0x8001 is dynamic objects under 0xab00 but sensor state under 0xab01. An event
        // id not listed for a known service leaves out the msg key entirely.
        if (serviceId == 0x0000ab00) {
            if (eventId == 0x00008001) {
                Object obj = ADCCDrivingHmiEnvService.parseIDTADASArrDynamicObjects(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008002) {
                Object obj = ADCCDrivingHmiEnvService.parseIDTADASArrStaticObjects(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008003) {
                Object obj = ADCCDrivingHmiEnvService.parseIDTADASArrLaneLineData(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008004) {
                Object obj = ADCCDrivingHmiEnvService.parseIDTADASStrtEgoFusionPose(buffer);
                map.put("msg", obj);
            }
        } else if (serviceId == 0x0000ab01) {
            if (eventId == 0x00008001) {
                Object obj = ADCCSensorInfoService.parseIDTADASStrtSensorSt(buffer);
                map.put("msg", obj);
            }
        } else if (serviceId == 0x0000ab02) {
            if (eventId == 0x00008001) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtTrafficSign(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008002) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtISLIInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008003) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtACCInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008004) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtALCInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008005) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtICAInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008006) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtIntelligentEvasionInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008007) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtHNOPfunctionInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008008) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtUNOPfunctionInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008009) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtHodDmsInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x0000800A) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtLSSInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x0000800B) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtESSInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x0000800C) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStrtDAIInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x0000800D) {
                Object obj = ADCCDrivingFuncInfoService.parseIDTADASStructNRAInfo(buffer);
                map.put("msg", obj);
            }
        } else if (serviceId == 0x0000ab03) {
            if (eventId == 0x00008001) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtParkingGenaralInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008002) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtAPARPAInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008003) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtAdvanceParkingInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008004) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASArrHPAPathDetail(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008005) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtHPATrainingPathInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008006) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtVPASelfBuildMapDate(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008007) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtMRAInfo(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008008) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASEnumMEBSts(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008009) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASEnumMAASts(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x0000800A) {
                Object obj = ADCCParkingFuncInfoService.parseIDTADASStrtHPARepalyPathInfo(buffer);
                map.put("msg", obj);
            }
        } else if (serviceId == 0x0000ab04) {
            // Parking environment service. Its event ids reuse the 0x8001..0x8003 values of the
            // driving services.
            if (eventId == 0x00008001) {
                Object obj = ADCCParkingHmiEnvService.parseIDTADASArrParkingDynamicObjects(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008002) {
                Object obj = ADCCParkingHmiEnvService.parseIDTADASArrParkingStaticObjects(buffer);
                map.put("msg", obj);
            } else if (eventId == 0x00008003) {
                Object obj = ADCCParkingHmiEnvService.parseIDTADASArrParkingSlot(buffer);
                map.put("msg", obj);
            }
        } else {
            // construct event with null payload
            if (serviceId == 0x00000000) {
                map.put("msg", NULL);
            }
        }

        // The buffer is handed to the parser without being rewound, so its position must already
        // be at the payload start.
        return JsonUtil.toJsonString(map);

    }

}
