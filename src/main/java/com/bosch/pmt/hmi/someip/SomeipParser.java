/*
 * Turns one SOME/IP event payload into a JSON string. An ordered map gets the service and event
 * ids as hex text and a timestamp. A fixed table of service/event pairs then picks which parse
 * method reads the buffer into the msg value, and JsonUtil serializes the map. Pairs missing from
 * the table produce no msg entry, except service 0, which gets an empty map as msg.
 */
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
     * Immutable empty map used as msg for service 0, so that event still carries a msg field.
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

        // Uses the wall-clock time of this call as ts, that is, the moment of parsing rather than
        // the moment the data arrived.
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

        // Lower-case hex padded to at least four digits: 43778 gives "0xab02" and 5 gives
        // "0x0005". Larger ids print all their digits.
        map.put("sid", String.format("0x%04x", serviceId));
        map.put("eid", String.format("0x%04x", eventId));
        map.put("ts", ts);

        // Dispatch checks the service first, then the event, and each branch hands the whole
        // buffer to one parse method; for example, service 0xab02 with event 0x800A reaches
        // parseIDTADASStrtLSSInfo. A known service with an unknown event, such as 0xab01 with
        // 0x8002, adds no msg.
        if (serviceId == 0x0000ab00) {
            if (eventId == 0x00008001) {
                map.put("msg", ADCCDrivingHmiEnvService.parseIDTADASArrDynamicObjects(buffer));
            } else if (eventId == 0x00008002) {
                map.put("msg", ADCCDrivingHmiEnvService.parseIDTADASArrStaticObjects(buffer));
            } else if (eventId == 0x00008003) {
                map.put("msg", ADCCDrivingHmiEnvService.parseIDTADASArrLaneLineData(buffer));
            } else if (eventId == 0x00008004) {
                map.put("msg", ADCCDrivingHmiEnvService.parseIDTADASStrtEgoFusionPose(buffer));
            }
        } else if (serviceId == 0x0000ab01) {
            if (eventId == 0x00008001) {
                map.put("msg", ADCCSensorInfoService.parseIDTADASStrtSensorSt(buffer));
            }
        } else if (serviceId == 0x0000ab02) {
            // Event ids repeat across services with different meanings, so the service must be
            // checked first. Here event 0x8001 parses a traffic sign, while under 0xab00 it parses
            // dynamic objects.
            if (eventId == 0x00008001) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtTrafficSign(buffer));
            } else if (eventId == 0x00008002) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtISLIInfo(buffer));
            } else if (eventId == 0x00008003) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtACCInfo(buffer));
            } else if (eventId == 0x00008004) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtALCInfo(buffer));
            } else if (eventId == 0x00008005) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtICAInfo(buffer));
            } else if (eventId == 0x00008006) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtIntelligentEvasionInfo(buffer));
            } else if (eventId == 0x00008007) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtHNOPfunctionInfo(buffer));
            } else if (eventId == 0x00008008) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtUNOPfunctionInfo(buffer));
            } else if (eventId == 0x00008009) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtHodDmsInfo(buffer));
            } else if (eventId == 0x0000800A) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtLSSInfo(buffer));
            } else if (eventId == 0x0000800B) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtESSInfo(buffer));
            } else if (eventId == 0x0000800C) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStrtDAIInfo(buffer));
            } else if (eventId == 0x0000800D) {
                map.put("msg", ADCCDrivingFuncInfoService.parseIDTADASStructNRAInfo(buffer));
            }
        } else if (serviceId == 0x0000ab03) {
            if (eventId == 0x00008001) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtParkingGenaralInfo(buffer));
            } else if (eventId == 0x00008002) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtAPARPAInfo(buffer));
            } else if (eventId == 0x00008003) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtAdvanceParkingInfo(buffer));
            } else if (eventId == 0x00008004) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASArrHPAPathDetail(buffer));
            } else if (eventId == 0x00008005) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtHPATrainingPathInfo(buffer));
            } else if (eventId == 0x00008006) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtVPASelfBuildMapDate(buffer));
            } else if (eventId == 0x00008007) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtMRAInfo(buffer));
            } else if (eventId == 0x00008008) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASEnumMEBSts(buffer));
            } else if (eventId == 0x00008009) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASEnumMAASts(buffer));
            } else if (eventId == 0x0000800A) {
                map.put("msg", ADCCParkingFuncInfoService.parseIDTADASStrtHPARepalyPathInfo(buffer));
            }
        } else if (serviceId == 0x0000ab04) {
            // The parking environment service has its own dynamic and static object events and
            // adds parking slots at 0x8003.
            if (eventId == 0x00008001) {
                map.put("msg", ADCCParkingHmiEnvService.parseIDTADASArrParkingDynamicObjects(buffer));
            } else if (eventId == 0x00008002) {
                map.put("msg", ADCCParkingHmiEnvService.parseIDTADASArrParkingStaticObjects(buffer));
            } else if (eventId == 0x00008003) {
                map.put("msg", ADCCParkingHmiEnvService.parseIDTADASArrParkingSlot(buffer));
            }
        } else {
            // construct event with null payload
            if (serviceId == 0x00000000) {
                map.put("msg", NULL);
            }
        }

        // The map keeps insertion order, so the JSON fields come out as sid, eid, ts, and then msg
        // when it is present.
        return JsonUtil.toJsonString(map);

    }

}
