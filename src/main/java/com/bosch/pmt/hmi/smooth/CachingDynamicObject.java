package com.bosch.pmt.hmi.smooth;

import com.bosch.adcc.IDTADASStrtDynamicObject;

/**
 * Cache Dynamic Object.
 */
public class CachingDynamicObject extends IDTADASStrtDynamicObject {
}
